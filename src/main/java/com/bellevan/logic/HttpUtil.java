/*
 * Posts one form body to a fixed HTTPS endpoint on a new thread and delivers the outcome to a
 * listener on the thread that created the instance. The worker reads the reply, and
 * sendHandMessage parses it as JSON and packs the success flag, the message text and the raw body
 * into a Bundle. The Handler callback then unpacks that Bundle and calls the listener. A network
 * error, a non-200 status or a non-JSON reply becomes one generic failure message instead.
 * HttpManger creates a new instance for each request, so the stored listener belongs to that
 * request alone.
 */
package com.bellevan.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.peldabex.manger.onNetRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	Context m_context;
	onNetRequestListener m_listener;
	final String HTTP_URL="https://api.example/api.do";
	private Handler m_handle;
	public HttpUtil(Context context) {
		m_context=context;
		// A Handler built with only a callback binds to the constructing thread's Looper. Create
		// the instance on a thread that has one, such as the main thread; the listener runs there.
		m_handle=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if(m_listener!=null){
					Bundle bundle=message.getData();
					// These Bundle keys must match the ones written in sendHttpPostData and
					// sendHandMessage.
					boolean scuess=bundle.getBoolean("scuess");
					String strResult=bundle.getString("result");
					String strJsonResult=bundle.getString("jsonData");
					m_listener.onNetReqResult(scuess,strResult,strJsonResult );
				}
				return false;
			}
		});
	}

	
	/**
	 * 发起http请求
	 * @param strParam 请求参数
	 */
	public void sendHttpPostData(final String strParam,onNetRequestListener listener){
		m_listener=listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Null here means an exception or a non-200 status.
				String strResult=sendPostRequest(HTTP_URL, strParam);
				if(strResult!=null){
					try {
						sendHandMessage(strResult);
					} catch (JSONException e) {
						e.printStackTrace();
						strResult=null;			// 应答不是JSON，按请求失败通知
					}
				}
				// Reached both when the request failed and when the reply was not JSON, giving
				// false, a fixed message and an empty jsonData.
				if(strResult==null){
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putBoolean("scuess", false);
					bundle.putString("result", "请求失败");
					bundle.putString("jsonData", "");
					msg.setData(bundle);
					m_handle.sendMessage(msg);
				}
			}
		}).start();
	}
	
	
	public void sendHandMessage(String strResult) throws JSONException{
		JSONObject joJSONObject=new JSONObject(strResult);
		boolean isReqDataInfoSuccess=false;
		String strRsString="";
		if(joJSONObject!=null){
			if(joJSONObject.has("retcode") ){
				// Success means retcode equals 1. A reply without retcode is reported as failure
				// with empty text, and a non-numeric retcode throws, which the caller turns into
				// the generic failure.
				isReqDataInfoSuccess=1==joJSONObject.getInt("retcode");
				if(joJSONObject.has("describe")){
					strRsString=joJSONObject.getString("describe");
				}
			}
		}
		
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putBoolean("scuess",isReqDataInfoSuccess);
		bundle.putString("result", strRsString);
		bundle.putString("jsonData", strResult);
		msg.setData(bundle);
		
		m_handle.sendMessage(msg);
		
		
	}
	
	
	/**
	 * 请求接口
	 */
	private String sendPostRequest(String path,String requestStr) {
		return sendPostRequest(path, requestStr, "gb2312");
	}

	/**
	 * 请求接口（charset 参数未被使用）
	 */
	private String sendPostRequest(String path,String requestStr,String charset) {
		String receiveMessage = null;
		HttpURLConnection conn = null;
		try {
			// Uses the default charset. The body is plain ASCII because getNetParam
			// percent-encodes the JSON, so the byte count below matches the string length.
			byte[] data = requestStr.getBytes();
			//获得一个HttpURLConnection连接
			URL registerAction = new URL(path);
			conn = (HttpURLConnection) registerAction.openConnection();
			//设置请求方式
			conn.setRequestMethod("POST");
			//设置Request
			conn.setConnectTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			//设置Response
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				receiveMessage = getHttpreceive(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return receiveMessage;
	}
	/**
	 * 读取响应内容
	 */
	private String getHttpreceive(InputStream inStream)throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte buff[] = new byte[1024];
		int len = 0;
		// Reads 1024-byte chunks until end of stream, and toString then decodes them with the
		// platform default charset.
		while ((len = inStream.read(buff)) != -1) {
			outStream.write(buff,0,len);
		}
		inStream.close();
		return outStream.toString();
	}
}
