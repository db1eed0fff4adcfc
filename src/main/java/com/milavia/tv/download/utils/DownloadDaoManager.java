/*
 * Converts download records between the FSDB DownloadVideo form and the in-memory
 * VideoDownloadTask form. getAllDownloadTasks reads every stored record through FSDB's
 * download-video API and turns each one into a task with convertDownloadVideo. The two reverse
 * converters flatten a task and its VideoDownloadTaskAttachObject back into a DownloadVideo: one
 * keeps the task ID as the record ID, the other leaves the record ID unset. Both pass the task
 * state through stateFilter, so the stored state is always 0, 1 or 2. Both also require the task's
 * attach object to be a VideoDownloadTaskAttachObject.
 */
package com.milavia.tv.download.utils;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.download.tasks.VideoDownloadTask;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.DownloadVideo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDaoManager {
	
	public DownloadDaoManager(){
		
	}


	/**
	 * 获取所有下载条目
	 * @return List<DownloadTask>
	 * */
	public List<DownloadTask> getAllDownloadTasks(){
		// A new list is built on every call, and only video tasks are added to it.
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		tasks.addAll(getAllVideoDownloadTasks());
		return tasks;
	}
	
	/**
	 * 获取所有视频下载条目
	 * @return List<DownloadTask>
	 * */
	
	private List<DownloadTask> getAllVideoDownloadTasks(){
		List<DownloadTask> videoDownloadTasks = new ArrayList<DownloadTask>();
		List<DownloadVideo>  dowVideos = FSDB.instance().getDownloadVideoAPI().getAllDownloadVideos();
		// Each stored record becomes one task, in the order the API returns them.
		for(DownloadVideo video:dowVideos){
			videoDownloadTasks.add(convertDownloadVideo(video));
		}
		return videoDownloadTasks;
	}
	
	/**
	 * The record title fills both the display name and ao.title, and the record file size fills
	 * both totalSize and ao.filesize.
	 */
	public static DownloadTask convertDownloadVideo(DownloadVideo vide){
		VideoDownloadTask task = new VideoDownloadTask();
		VideoDownloadTask.VideoDownloadTaskAttachObject ao = new VideoDownloadTask.VideoDownloadTaskAttachObject();
		task.setId(vide.getRecordID());
		task.setTotalSize(vide.getFilesize());
		// The stored state is copied as it is; no reverse of stateFilter's 0/1/2 mapping is
		// applied here.
		task.setState(vide.getDownloadState());
		task.setCreateTime(vide.getCreateTM());
		task.setDisPalyName(vide.getTitle());
		task.setFilePath(vide.getPath());
		
		ao.misVid = vide.getMis_vid();
		ao.videoId = vide.getVideo_id();
		ao.title = vide.getTitle();
		ao.still = vide.getStill();
		ao.playnum = vide.getPlaynum();
		ao.duration = vide.getDuration();
		ao.definitionCode = vide.getDefinitionCode();
		ao.definitionName = vide.getDefinitionName();
		ao.name = vide.getName();
		ao.infohash = vide.getInfohash();
		ao.finfohash = vide.getFinfohash();
		ao.filename = vide.getFilename();
		ao.filesize = vide.getFilesize();
		ao.http = vide.getHttp();
		ao.fsp = vide.getFsp();
		
		task.setAttachObject(ao);
		
		return task;
	}
	
	
	public static DownloadVideo convertDownloadTask(DownloadTask task){
		DownloadVideo dVideo = new DownloadVideo();
		// The cast throws ClassCastException if the attach object is some other type, and a null
		// attach object fails on the first ao field read below.
		VideoDownloadTask.VideoDownloadTaskAttachObject ao = (VideoDownloadTask.VideoDownloadTaskAttachObject)task.getAttachObject();
		
		// The task ID becomes the record ID, which ties the result to an existing row.
		dVideo.setRecordID(task.getId());
		dVideo.setFilesize(task.getTotalSize());
		dVideo.setDownloadState(stateFilter(task.getState()));
		dVideo.setCreateTM(task.getCreateTime());
		dVideo.setPath(task.getFilePath());
		
		dVideo.setMis_vid(ao.misVid);
		dVideo.setVideo_id(ao.videoId);
		dVideo.setName(ao.name);
		dVideo.setTitle(ao.title);
		dVideo.setStill(ao.still);
		dVideo.setPlaynum(ao.playnum);
		dVideo.setDuration(ao.duration);
		dVideo.setDefinitionCode(ao.definitionCode);
		dVideo.setDefinitionName(ao.definitionName);
		dVideo.setName(ao.name);
		dVideo.setInfohash(ao.infohash);
		dVideo.setFinfohash(ao.finfohash);
		dVideo.setFilename(ao.filename);
		// This overwrites the file size set from getTotalSize above, so ao.filesize is the value
		// that ends up in the record.
		dVideo.setFilesize(ao.filesize);
		dVideo.setHttp(ao.http);
		dVideo.setFsp(ao.fsp);
		
		return dVideo;
	}
	
	
	/**
	 * Same mapping as convertDownloadTask except that setRecordID is never called, so the record
	 * ID keeps whatever default DownloadVideo gives it.
	 */
	public static DownloadVideo convertDownloadTaskWithoutID(DownloadTask task){
		DownloadVideo dVideo = new DownloadVideo();
		VideoDownloadTask.VideoDownloadTaskAttachObject ao = (VideoDownloadTask.VideoDownloadTaskAttachObject)task.getAttachObject();
		
		dVideo.setFilesize(task.getTotalSize());
		dVideo.setDownloadState(stateFilter(task.getState()));
		dVideo.setCreateTM(task.getCreateTime());
		
		dVideo.setMis_vid(ao.misVid);
		dVideo.setVideo_id(ao.videoId);
		dVideo.setName(ao.name);
		dVideo.setTitle(ao.title);
		dVideo.setPath(task.getFilePath());
		dVideo.setStill(ao.still);
		dVideo.setPlaynum(ao.playnum);
		dVideo.setDuration(ao.duration);
		dVideo.setDefinitionCode(ao.definitionCode);
		dVideo.setDefinitionName(ao.definitionName);
		dVideo.setName(ao.name);
		dVideo.setInfohash(ao.infohash);
		dVideo.setFinfohash(ao.finfohash);
		dVideo.setFilename(ao.filename);
		dVideo.setFilesize(ao.filesize);
		dVideo.setHttp(ao.http);
		dVideo.setFsp(ao.fsp);
		
		return dVideo;
	}
	
	/**
	 * Collapses task states to the stored codes: STATE_COMPLETE gives 2, STATE_PAUSE gives 1, and
	 * every other state, downloading included, gives 0.
	 */
	private static int stateFilter(int state){
		int filterState = 0;
		switch (state) {
		case DownloadConstants.STATE_COMPLETE://完成
			filterState = 2;
			break;
		case DownloadConstants.STATE_PAUSE:
			filterState = 1;
			break;
		default:
			filterState =0;
			break;
		}
		
		return filterState;
	}


}
