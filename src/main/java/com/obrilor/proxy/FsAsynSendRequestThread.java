/*
 * Sends queued requests to a web server over HTTP and routes each reply, or a JSON status string,
 * to the request's callback through an FsAsynProcessResponseThread. start must succeed first: it
 * probes /hello and only then creates and starts the response thread that run hands replies to.
 * Callers queue with asynSendRequest under this object's lock. run drains that queue into
 * sendList, POSTs each entry in order, and calls release when its loop ends.
 */
package com.obrilor.proxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FsAsynSendRequestThread implements Runnable {
	
    /**
     * This field is overwritten by every POST in run, so release disconnects whichever connection
     * was opened last.
     */
    private HttpURLConnection connection;
    private FsAsynProcessResponseThread processResp;
    private Thread processRespThread;
	private String webserverIp;
	private short webserverPort;
	/**
	 * Grows by one for each request sent and is passed as the fun parameter; replies are not
	 * matched against it here.
	 */
	private long callbackID;
	private List<FsAsynMessage> reqList;
	private List<FsAsynMessage> sendList;
	
	public FsAsynSendRequestThread(String ip, short port) {
		webserverIp = ip;
		webserverPort = port;
		callbackID = 0;
		reqList = new LinkedList<FsAsynMessage>();
		sendList = new LinkedList<FsAsynMessage>();
	}
	
	/**
	 * Returns 0 only when a GET to /hello answers 200 and the Server header starts with the
	 * expected prefix. The probe always targets the loopback address on webserverPort, not
	 * webserverIp. Any exception (refused connection, timeout, or a missing header making
	 * startsWith fail) leaves the result at -1.
	 */
	private int initConnect(String version) {
		int result = -1;
		try {
			String targetURL = String.format("http://127.0.0.1:%d/hello?ver=%s", 
					webserverPort, URLEncoder.encode(version, "UTF-8"));
			URL url = new URL(targetURL);
			connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
	        connection.setRequestMethod("GET");
	        connection.setUseCaches(false);
	        connection.setRequestProperty("Connection", "Keep-Alive");
	        connection.setConnectTimeout(8 * 1000);
	        connection.setReadTimeout(10 * 1000);
	        connection.connect();
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder response = new StringBuilder();
            // The body is read fully and then discarded; only the status code and the header
            // decide the result.
            while((line = rd.readLine()) != null) {
               response.append(line);
            }
            rd.close();
            if (connection.getResponseCode() == 200) {
				if (connection.getHeaderField("Server").startsWith("ObrilorService")) {
					result = 0;
				}
			}
		}
		catch (Exception e) {
		}
		return result;
	}

	/**
	 * The response thread is created only after a successful probe. On -1, processResp stays null.
	 */
	public int start(String version) {
		int result;
		if (initConnect(version) == 0) {
			processResp = new FsAsynProcessResponseThread();
			processRespThread = new Thread(processResp);
			processRespThread.start();
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Interrupts the response thread and waits at most one second for it to end; the return value
	 * is 0 whatever happens.
	 */
	public int release() {
        connection.disconnect();
		if (processRespThread != null && processRespThread.isAlive()) {
			processRespThread.interrupt();
			try {
				processRespThread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		return 0;
	}
	
	public void asynSendRequest(FsCallBack callback, String request) {
		synchronized (this) {
			reqList.add(new FsAsynMessage(callback, request));
		}
	}
		
	@Override
	public void run() {
		try {
			while(!Thread.currentThread().isInterrupted()) {
				synchronized(this) {
					if(!reqList.isEmpty()) {
						sendList.addAll(reqList);
						reqList.clear();
					}
				}
				for(Iterator<FsAsynMessage> itSendThread = sendList.iterator();itSendThread.hasNext();) {
					FsAsynMessage temp = itSendThread.next();
					try {
						// A new connection is opened for each queued request.
						String targetURL = String.format("http://%s:%d/command", webserverIp, webserverPort);
						URL url = new URL(targetURL);
						connection = (HttpURLConnection)url.openConnection();        
						connection.setRequestMethod("POST");       
						connection.setRequestProperty("Connection", "Keep-Alive");
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");            
						connection.setConnectTimeout(8 * 1000);
						connection.setReadTimeout(10 * 1000);
						connection.setUseCaches(false);
						connection.setDoOutput(true);
						connection.setDoInput(true);
						DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
						String token = FsProxyUtil.getInstance().getWebServerToken();
						// The body is form-encoded. For message "a b", callback id 0 and token T
						// it becomes "data=a+b&fun=0&token=T", and the id is increased only after
						// it is used.
						String reqParam = "data=" + URLEncoder.encode(temp.getMessage(), "UTF-8") +
								          "&fun=" + String.valueOf(callbackID) + "&token=" + token ;
						callbackID+=1;
						wr.writeBytes(reqParam);
						wr.flush();
						wr.close();
				        InputStream is = connection.getInputStream();
				        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				        String line;
				        StringBuilder response = new StringBuilder();
				        while((line = rd.readLine()) != null) {
				           response.append(line);
				        }
				        rd.close();
				        // Replies map to callbacks as follows: a non-200 code gives status 2; a
				        // missing or mismatched Content-Length gives status 3; a body without a
				        // non-empty fun and resp gives status 3; otherwise the callback gets the
				        // URL-decoded resp value. These strings equal the FsProxyCommon constants.
				        if (connection.getResponseCode() == 200) {
				        	int contentlength = connection.getContentLength();
				        	if(contentlength == -1) {
				        		processResp.insertResponse(temp.getCallBack(), "{\"status\": 3}");
				        	} else if (response.length() != contentlength) {
				        		processResp.insertResponse(temp.getCallBack(), "{\"status\": 3}");
				        	} else {
				        		Map<String, String> params = FsProxyCommon.parseParam(response.toString());
					        	if (params.get("fun") == null || params.get("fun").isEmpty()
					        			|| params.get("resp") == null || params.get("resp").isEmpty()) {
					        		processResp.insertResponse(temp.getCallBack(), "{\"status\": 3}");
					        	} else {
					        		processResp.insertResponse(temp.getCallBack(), URLDecoder.decode(params.get("resp"),"UTF-8"));
					        	}
				        	}
				        } else {				        	
				        	processResp.insertResponse(temp.getCallBack(), "{\"status\": 2}");
				        }
					}
					catch (IOException e) {
						// A connection or I/O failure on this request gives status 1, and the loop
						// goes on to the next entry.
						processResp.insertResponse(temp.getCallBack(), "{\"status\": 1}");
					}
					// Each entry is removed after one attempt, whatever its outcome; nothing is
					// resent.
					itSendThread.remove();
				}
				Thread.sleep(20);
			}
		}
		catch(InterruptedException exp) {			
			return;
		}
		finally {
			release();
		}
	}
}
