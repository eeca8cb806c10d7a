/*
 * The reward-video and download events an ad reports to the game through its NativeCallback.
 */
package com.zaltanex.game;

/**
 * The game receives getValue, not the ordinal. Values 1 to 9 are reward-video events and 10 to 15
 * are download events, and a constant can move in the list without changing its number.
 */
public enum AdErrorCode {
	ErrorCode_OnRewardVideoLoadError(1),
	ErrorCode_OnRewardVideoCached(2),
	ErrorCode_OnRewardVideoShow(3),
	ErrorCode_OnRewardVideoBarClick(4),
	ErrorCode_OnRewardVideoClose(5),
	ErrorCode_OnRewardVideoVerify(6),
	ErrorCode_OnRewardVideoComplete(7),
	ErrorCode_OnRewardVideoError(8),
	ErrorCode_OnRewardVideoSkipped(9),
	ErrorCode_OnDownloadIdle(10),
	ErrorCode_OnDownloadActive(11),
	ErrorCode_OnDownloadPaused(12),
	ErrorCode_OnDownloadFailed(13),
	ErrorCode_OnDownloadFinished(14),
	ErrorCode_OnDownloadInstalled(15);

	private final int value;

	AdErrorCode(int value) {
		// Numbers are fixed per constant here, so each must stay unique for the game to tell
		// events apart.
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
