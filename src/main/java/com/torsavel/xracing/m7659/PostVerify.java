/*
 * Signs a login token and posts it to a verification endpoint. MD5 builds the sign from
 * AppConfig.GAMEKEY followed by the token. sendPost sends the token and that sign as a UTF-8 form
 * and returns the response body, or null.
 */
package com.torsavel.xracing.m7659;

import com.anguotech.xsdk.config.AppConfig;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PostVerify{
	
	// Hex MD5 of the game key followed by the token.
	public static String MD5(String token) {
	    String key = AppConfig.GAMEKEY;
	    String value = key + token;
	    MessageDigest digest;
	    try {
	        digest = MessageDigest.getInstance("MD5");
	    } catch (Exception e) {
	        e.printStackTrace();
	        return "";
	    }
	    // Each char is cast to a byte, which keeps only its low eight bits, so the digest is taken
	    // over those narrowed bytes and not over an encoded string.
	    char []chars = value.toCharArray();
	    byte []bytes = new byte[chars.length]; 
	    for (int i=0; i<chars.length; i++) {
	        bytes[i] = (byte)chars[i];
	    }
	    byte []md5 = digest.digest(bytes); 
	    StringBuffer hexValue = new StringBuffer();
	    for (int i=0; i<md5.length; i++) {	 
	        // Masking with 0xff turns the signed byte into 0 to 255. Values below 16 get a leading
	        // zero so every byte gives two hex digits: 0x0a becomes "0a". A successful digest is
	        // therefore always 32 characters.
	        int val = md5[i] & 0xff; 
	        if (val < 16)hexValue.append("0"); 
	        hexValue.append(Integer.toHexString(val)); 
	    }
	    return hexValue.toString();
	}
	
	public static String sendPost(String url, String token) {		
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenKey", token));
		params.add(new BasicNameValuePair("sign", MD5(token)));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 status yields a body. Any other status, or an exception during encoding
			// or execution, leaves result null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());					
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
