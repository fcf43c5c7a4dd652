/*
 * Gson model of a GitLab merge request. It keeps a few JSON fields, each mapped by its
 * SerializedName, and exposes them through plain getters and setters.
 */
package com.ixvono.gesicamobile.gitlab.model;

import com.google.gson.annotations.SerializedName;

public class MergeRequest {
	@SerializedName("id")
	private int id;

	/**
	 * project_id is the numeric project id, the same kind of value the GitLabApi calls take as
	 * their id path parameter.
	 */
	@SerializedName("project_id")
	private int projectId;

	/**
	 * source_branch is a branch name, the kind of value GitLabApi.getBuildTime and downloadApk
	 * take as their branch path parameter.
	 */
	@SerializedName("source_branch")
	private String sourceBranch;

	@SerializedName("title")
	private String title;

	/**
	 * Filled from GitLab's work_in_progress flag on the merge request.
	 */
	@SerializedName("work_in_progress")
	private boolean workInProgress;

	public MergeRequest(int id, int projectId, String sourceBranch, String title, boolean workInProgress) {
		this.id = id;
		this.projectId = projectId;
		this.sourceBranch = sourceBranch;
		this.title = title;
		this.workInProgress = workInProgress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getSourceBranch() {
		return sourceBranch;
	}

	public void setSourceBranch(String sourceBranch) {
		this.sourceBranch = sourceBranch;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isWorkInProgress() {
		return workInProgress;
	}

	public void setWorkInProgress(boolean workInProgress) {
		this.workInProgress = workInProgress;
	}
}
