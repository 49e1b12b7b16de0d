/*
 * Downloads one URL to a local file on its own thread and reports the outcome to the InitialAct
 * that started it. The response body is copied in 1 KB chunks. onDownloadFinished always receives
 * the path and a success flag, and it runs on this worker thread.
 */
package cn.alrovan.pppayment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

class FileDownloadThread extends Thread{
	private final String url;
	private final String path;
	final InitialAct activity;
	FileDownloadThread(InitialAct activity, final String url, final String path){
		this.activity=activity;
		this.url=url;
		this.path=path;
	}
	public void run(){
		boolean ret=false;
		try{
			// The Java ordering rules require each specific exception handler below to sit before
			// the IOException handler. Every handler only prints the trace, so ret stays false.
			final HttpResponse res=cn.alrovan.pppayment.global.e.e.execute(new HttpGet(url));
			final HttpEntity entity=res.getEntity();
			if(entity!=null){
				try(final InputStream is=entity.getContent();
						final FileOutputStream fos=new FileOutputStream(path)){
					byte[] buf=new byte[1024];
					// read returns -1 at end of stream, so an empty body still creates an empty
					// file and counts as success.
					int read=is.read(buf);
					while(read!=-1){
						fos.write(buf, 0, read);
						read=is.read(buf);
					}
				}
				// This is reached only after try-with-resources has closed both streams, so a
				// failure during close also leaves ret false.
				ret=true;
			}
		}catch (ConnectException e)
		{
			e.printStackTrace();
		} catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
		}catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// This runs after every outcome, including a null entity, so the activity always receives
		// exactly one callback.
		activity.onDownloadFinished(path, ret);
	}
}
