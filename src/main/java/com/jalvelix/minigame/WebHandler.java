/*
 * Talks to a score server with JSON POST requests to store a score, fetch a best score and check a
 * daily bonus, writing the results only to the log. The three public actions build a small JSON
 * body and post their work through MiniGame._sharedInstance.runOnUiThread, where makeRequest
 * performs the HTTP call and hands back the reply text through the shared response field. Failures
 * are caught and logged, never thrown to callers.
 */
package com.jalvelix.minigame;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebHandler{
	/**
	 * Static, so the application context from the latest constructor call is shared by every
	 * instance.
	 */
	private static Context mContext;
	/**
	 * Set by the request Runnable and read right after it finishes: the reply text, or null after
	 * a failure.
	 */
	private String response;
	public MiniGame miniGame;
	public WebHandler(Activity context) {
		mContext = context.getApplicationContext();
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Above Gingerbread, permitAll relaxes the calling thread's policy so network calls made
		// on that thread are not blocked by StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public String makeRequest(final String url, final String jsonString) {
		// run() is called directly, not on a new thread, so the request completes on the caller's
		// thread before response is returned.
		new Runnable() {
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
		            HttpPost httpPost = new HttpPost(url); 
		            // A null or empty body still sends the POST with the JSON headers, just
		            // without an entity.
		            if(jsonString != null && !jsonString.isEmpty()){
		            	StringEntity se = new StringEntity(jsonString);
		            	httpPost.setEntity(se);
		            }
		            httpPost.setHeader("Accept", "application/json");
		            httpPost.setHeader("Content-type", "application/json");
		            HttpResponse httpResponse = httpclient.execute(httpPost);
		            InputStream inputStream = httpResponse.getEntity().getContent();
					response = convertInputStreamToString(inputStream);
					Log.d("HTTP","response: "+inputStream.toString());
					Log.d("HTTP","response1: "+response);
				} catch (Exception e) {
					response = null;
					Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
				}
			}
		}.run();
		return response;
	}

	public void setScore(final String score) {
		MiniGame._sharedInstance.runOnUiThread(new Runnable() {
			public void run() { 
				JSONObject jsonObject = new JSONObject();
				try {
					// fbId is a fixed value here; the score string is sent exactly as passed in.
					jsonObject.accumulate("fbId", "40");
					jsonObject.accumulate("score", score);
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				String json = jsonObject.toString();
				makeRequest("http://scores.example/dev/burningcomet/insertuser.php?storeScore",json);
			}
		});
	}

	/**
	 * Fetches the user's best score and logs it
	 * @param fid : facebook id of user
	 */
	public void getBestScore(final String fid) {
		MiniGame._sharedInstance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.accumulate("fbId", fid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String json = jsonObject.toString();
					String score = makeRequest("http://scores.example/dev/burningcomet/insertuser.php?getMaxScore",json);
					// The reply must be a JSON array whose first object has BestScore; any other
					// shape, or a failed request, throws into the outer catch.
					JSONArray jsonArray = new JSONArray(score);
					String maxScore = jsonArray.getJSONObject(0).get("BestScore").toString();
					Log.d("HTTP", "maxScore: "+maxScore);
				} catch (Exception e) {
					Log.d("HTTP", "exception "+e.toString());
				}
			}
		});
	}

	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String result = "", line = "";
		try {
			// Lines are joined without their terminators, so a reply of "a" and "b" on two lines
			// becomes "ab"; the finally closes the stream even if reading throws.
			while( (line = bufferedReader.readLine()) != null)
				result += line;
		} finally {
			inputStream.close();
		}
		return result;
	}
	
	public void checkForBonus(){
		MiniGame._sharedInstance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.accumulate("fbId", "40");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String json = jsonObject.toString();
					String score = makeRequest("http://scores.example/dev/burningcomet/insertuser.php?checkUser",json);
					JSONArray jsonArray = new JSONArray(score);
					String streak = jsonArray.getJSONObject(0).get("counter").toString();
					Log.d("HTTP", "streak: "+streak);
					// A counter of -1 means the bonus was already taken; any other integer is
					// logged as the streak day, and a non-numeric value throws into the catch.
					if(Integer.parseInt(streak) == -1){
						Log.d("HTTP", "Bonus already collected!");
					}else{
						Log.d("HTTP", "Daily bonus for day "+streak);
					}
				} catch (Exception e) {
					Log.d("HTTP", "exception "+e.toString());
				}
			}
		});		
	}
}
