package com.obrilor.http;

import com.milavia.tv.fscommon.util.FSFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述 :基于OkHttp的异步HTTP客户端
 */
public class FSHttpClient {

	private final OkHttpClient client = new OkHttpClient();

	/**
	 * 异步下载url到dir/fileName
	 *
	 * @param append true时在已有文件后续传
	 */
	public void get(String url, String dir, String fileName, boolean append, final FSHttpHandler handler) {
		final FSHttpRequest request = new FSHttpRequest(url);
		final File file = new File(dir, fileName);
		final long offset = append && file.exists() ? file.length() : 0;
		final long start = System.currentTimeMillis();
		Request.Builder builder = new Request.Builder().url(url);
		if (offset > 0) {
			builder.header("Range", "bytes=" + offset + "-");
		}
		client.newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.onError(request, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						handler.onFailed(request, new FSHttpResponse(response.message(),
								System.currentTimeMillis() - start, null));
						return;
					}
					file.getParentFile().mkdirs();
					FSFile.copy(response.body().byteStream(), new FileOutputStream(file, offset > 0 && response.code() == 206));
					handler.onSuccess(request, new FSHttpResponse(response.message(),
							System.currentTimeMillis() - start, file.getAbsolutePath()));
				} catch (IOException e) {
					handler.onError(request, e.getMessage());
				} finally {
					response.body().close();
				}
			}
		});
	}
}
