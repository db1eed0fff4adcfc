/*
 * Client for a web server on the local loopback address. It is a process-wide singleton. It waits
 * for FsProxyUtil to report the server port, then starts an FsAsynSendRequestThread worker for
 * asynchronous commands. Synchronous calls POST a URL-encoded data field plus FsProxyUtil's token
 * to /command. They return either the decoded reply or a failure code from FsTasksInfo.
 * initialProxy must succeed before the other calls, since they need the stored port and worker.
 * releaseProxy interrupts the worker and waits for it to end.
 */
package com.obrilor.proxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

public class FsTransferProxy {
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FsTransferProxy getInstance()
    {
        if(mInstance == null)
            mInstance = new FsTransferProxy();

        return mInstance;
    }

    private FsTransferProxy()
    {

    }

    /**
     * Returns 0 only when getPort finds a nonzero port within about 10 seconds and the worker's
     * start(key) returns 0. Otherwise it returns -1 and no worker thread runs.
     */
    public int initialProxy(String webserverIP, String key)
    {
        int result = -1;

        this.webserverIP = webserverIP;
        // Blocks the caller while polling, for up to about 10 seconds.
        this.webserverPort = getPort();

        if(this.webserverPort != 0)
        {
            asynSendRequestThread = new FsAsynSendRequestThread(this.webserverIP, this.webserverPort);
            if(asynSendRequestThread.start(key) == 0)
            {
                // The worker runs inside a plain Thread so that releaseProxy can interrupt it and
                // join it.
                thread = new Thread(asynSendRequestThread);
                thread.start();
                result = 0;
            }
        }

        return result;
    }

    /**
     * asynSendRequestThread stays null until initialProxy has found a port, so calling this first
     * throws NullPointerException.
     */
    public void asynSendRequest(FsCallBack callBack, String command) {
        asynSendRequestThread.asynSendRequest(callBack, command);
    }

    /**
     * Blocks for the whole exchange: up to 8 s to connect and up to 10 s for each read. The result
     * is the URL-decoded body on success. Otherwise it is a JSON string {"status": n}: 2 for a
     * non-200 reply, 3 for a missing or mismatched length, 1 for any exception.
     */
    public String syncSendRequest(String command) {
        HttpURLConnection connection = null;

        try {
            String data_tmp = command;
            String url_webserver = String.format("http://127.0.0.1:%d/command",
                    webserverPort);
            URL url = new URL(url_webserver);
            // NO_PROXY keeps a system-wide HTTP proxy setting from rerouting this loopback
            // request.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setConnectTimeout(8000); //set the connection timeout value to 8 seconds (8000 milliseconds)
            connection.setReadTimeout(10000); //set the read timeout to 10 seconds
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            DataOutputStream wr = new DataOutputStream(connection
                    .getOutputStream ());

            String token = FsProxyUtil.getInstance().getWebServerToken();
            // Only the command is URL-encoded, in UTF-8; the token is appended as it is. For
            // example, the command "a b" becomes data=a+b followed by the token.
            String getBody = "data=" + URLEncoder.encode(data_tmp, "UTF-8") + "&token=" + token;

            // writeBytes keeps only the low byte of each char, so the ASCII output of URLEncoder
            // goes out unchanged.
            wr.writeBytes(getBody);
            wr.flush();
            wr.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                int contentLength = connection.getContentLength();
                // A length of -1 means the server sent no Content-Length. Completeness can't be
                // checked then, so the reply counts as a response-format failure.
                if (contentLength != -1) {

                    InputStream is = connection.getInputStream();
                    byte[] buf = new byte[1024];
                    int readLen = 0;
                    int len = 0;
                    StringBuilder out = new StringBuilder(contentLength);

                    readLen = is.read(buf);

                    while (readLen != -1) {
                        len += readLen;
                        // Each chunk is turned into text with the platform default charset before
                        // URL-decoding.
                        out.append(new String(buf,0,readLen));
                        readLen = is.read(buf);
                    }

                    is.close();

                    // A body is decoded and returned only if its byte count equals Content-Length.
                    // A short or long body falls through to the status 3 result below.
                    if (len == contentLength) {
                        String strBody = FsProxyCommon.urlDecode(out);
                        return strBody;
                    }
                } else {
                    return "{\"status\": " + FsTasksInfo.STATUS_FAIL_RESPFORMAT +"}";
                }
            } else {
                return "{\"status\": " + FsTasksInfo.STATUS_FAIL_REQFORMAT +"}";
            }

            return "{\"status\": " + FsTasksInfo.STATUS_FAIL_RESPFORMAT +"}";
        } catch (Exception e) {
        } finally {
            // The finally block runs on every path, including the returns inside the try, so the
            // connection is always disconnected.
            if(connection!=null) {
                connection.disconnect();
            }
        }

        // Exceptions such as a refused connection, a timeout or an I/O error are swallowed and
        // reported as status 1.
        return "{\"status\": " + FsTasksInfo.STATUS_FAIL_CONNECT +"}";
    }

    /**
     * Makes the same request as syncSendRequest but streams the reply bytes into FsProxyUtil's
     * buffer and returns the FsTasksInfo decoded from it. Failures return an FsTasksInfo with
     * resp_cmd 102: status 3 for a non-200 reply, a missing length or a length mismatch, and
     * status 1 for exceptions.
     */
    public FsTasksInfo syncSendQueryRequest(String command) {
        HttpURLConnection connection = null;

        try {
            String data_tmp = command;
            String url_webserver = String.format("http://127.0.0.1:%d/command",
                    webserverPort);
            URL url = new URL(url_webserver);
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setConnectTimeout(8000); //set the connection timeout value to 8 seconds (8000 milliseconds)
            connection.setReadTimeout(10000); //set the read timeout to 10 seconds
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            DataOutputStream wr = new DataOutputStream(connection
                    .getOutputStream ());

            String token = FsProxyUtil.getInstance().getWebServerToken();
            String getBody = "data=" + URLEncoder.encode(data_tmp, "UTF-8") + "&token=" + token;

            wr.writeBytes(getBody);
            wr.flush();
            wr.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                int contentLength = connection.getContentLength();
                if (contentLength != -1) {

                    InputStream is = connection.getInputStream();
                    byte[] buf = new byte[1024];
                    int readLen = 0;
                    int len = 0;

                    // The buffer is cleared first so bytes from an earlier reply cannot mix in. It
                    // belongs to the object FsProxyUtil.getInstance() returns, so every query
                    // shares it.
                    FsProxyUtil.getInstance().clear_data();
                    readLen = is.read(buf);

                    while (readLen != -1) {
                        len += readLen;
                        FsProxyUtil.getInstance().append_data(buf, readLen);
                        readLen = is.read(buf);
                    }

                    is.close();

                    if (len == contentLength) {
                        return FsProxyUtil.getInstance().decode_query_data();
                    }

                    // On a length mismatch the partial bytes are discarded before the failure is
                    // returned.
                    FsProxyUtil.getInstance().clear_data();
                    FsTasksInfo resp_data = new FsTasksInfo();
                    resp_data.setStatus(FsTasksInfo.STATUS_FAIL_RESPFORMAT);
                    resp_data.setResp_cmd(FsTasksInfo.RESPCODE_QUERYTASK);
                    return resp_data;
                } else {
                    FsTasksInfo resp_data = new FsTasksInfo();
                    resp_data.setStatus(FsTasksInfo.STATUS_FAIL_RESPFORMAT);
                    resp_data.setResp_cmd(FsTasksInfo.RESPCODE_QUERYTASK);
                    return resp_data;
                }
            } else {
                // Unlike syncSendRequest, a non-200 reply here reports status 3, not 2.
                FsTasksInfo resp_data = new FsTasksInfo();
                resp_data.setStatus(FsTasksInfo.STATUS_FAIL_RESPFORMAT);
                resp_data.setResp_cmd(FsTasksInfo.RESPCODE_QUERYTASK);
                return resp_data;
            }
        } catch (Exception e) {
        } finally {
            if(connection!=null) {
                connection.disconnect();
            }
        }

        FsTasksInfo resp_data = new FsTasksInfo();
        resp_data.setStatus(FsTasksInfo.STATUS_FAIL_CONNECT);
        resp_data.setResp_cmd(FsTasksInfo.RESPCODE_QUERYTASK);
        return resp_data;
    }

    /**
     * join blocks until the worker's run method returns, so this waits as long as the worker takes
     * to react to the interrupt. It always returns 0 and leaves the fields set.
     */
    public int releaseProxy() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();

            try {

                // If the calling thread is interrupted while waiting, the wait ends silently.
                thread.join();
            } catch (InterruptedException e) {
            }
        }

        return 0;
    }

    /**
     * Sends GET /debug with cmd=2 and oper_type 1 to enable or 0 to disable. Returns 0 for a 200
     * reply, and -1 for any other status or any exception.
     */
    public int setPrintKernelLog(boolean enable ) {
        try {
            String tmp = String.format("http://127.0.0.1:%d/debug?cmd=2&oper_type=%d",
                    webserverPort, enable ? 1 : 0);

            URL url = new URL(tmp);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);

            connection.setRequestMethod("GET");

            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            connection.setConnectTimeout(8000); //set the connection timeout value to 8 seconds (8000 milliseconds)
            connection.setReadTimeout(10000); //set the read timeout to 10 seconds
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // For 4xx and 5xx replies getInputStream throws, so those cases reach the catch and
            // return -1.
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            StringBuilder response = new StringBuilder();
            String line;
            // The body is read to the end and dropped; only the status code matters.
            while ((line = rd.readLine()) != null)
                response.append(line);
            rd.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }

            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Polls FsProxyUtil every 20 ms until it reports a nonzero port, for at most 10000 ms. For
     * example, if the port appears after 150 ms, about 8 polls happen. On timeout or interruption
     * it returns 0, which makes initialProxy fail.
     */
    private short getPort() {
        long nowTime = System.currentTimeMillis();
        short res = FsProxyUtil.getInstance().getWebServerPort();

        while(res == 0) {

            if(System.currentTimeMillis() - nowTime >= 10000) {
                return res;
            }

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the thread's interrupt flag, and 0 is
                // returned.
                return res;
            }

            res = FsProxyUtil.getInstance().getWebServerPort();
        }

        return res;
    }

    private static FsTransferProxy mInstance;
    private FsAsynSendRequestThread asynSendRequestThread;
    private String webserverIP;
    private short webserverPort;
    private Thread thread;
}
