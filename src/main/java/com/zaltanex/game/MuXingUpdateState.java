/*
 * Reconciles a version file in internal storage with the string from FileUtil.GetApkVersionCode,
 * and deletes the stored dll file when the stored version is absent, empty or behind. It then
 * either unpacks the OBB through StorageUtil or moves the state manager to state 3. The
 * constructor keeps the state manager and activity wrapper that enter reads, and the callback; exit
 * nulls them, so enter must run before exit. File errors inside the comparison are caught and
 * printed, so enter still goes on to the OBB or state step.
 */
package com.zaltanex.game;

import com.zaltanex.base.FileUtil;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IGameActivityState;
import com.zaltanex.base.IStateManager;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StorageUtil;
import com.zaltanex.base.Util;

import java.io.IOException;

public class MuXingUpdateState implements IGameActivityState {

	/**
	 * Log tag made of the fixed prefix followed by the simple class name.
	 */
	public static final String TAG = "CatDog"
			+ MuXingUpdateState.class.getSimpleName();


	@Override
	public void enter() {
		PLog.d(TAG, "enter MuXingUpdateState");
		String apkversioncode = FileUtil.GetApkVersionCode();
		PLog.d(TAG,"apk内version内容:" + apkversioncode);
		// The comparison runs only when the bundled version string is non-empty; otherwise only a
		// log line is written and the flow continues to the OBB check.
		if (!Util.stringIsNullOrEmpty(apkversioncode))
		{
			PLog.d(TAG,"只有apk内部存在version文件后才能执行对比删除dll文件");
			CompareVersionAndDeleteDll();
		}
		else
		{
			//到这一步就错了
			PLog.d(TAG,"只有apk内部不存在version文件，到这一步就错了");
		}
		
		// The wrapper's activity is cast to GameActivity to ask whether OBB handling is needed, so
		// any other activity type throws ClassCastException here.
		GameActivity gameActivity = (GameActivity)mGameActivity.getActivity();
		if(gameActivity.IsDealOBB()){
			DealOBB();
		}else{
			mStateMgr.changeState(GameActivity.STATE_PLATFORM_SDK);
		}
	}

	@Override
	public void exit() {
		mStateMgr = null;
		mGameActivity = null;
		mCallback = null;
		PLog.d(TAG, "exit MuXingUpdateState");
	}

	private IStateManager mStateMgr;
	private IGameActivity mGameActivity;
	private GameInterface.IMuXingUpdateStateCallback mCallback;
	
	public MuXingUpdateState(IStateManager stateMgr, IGameActivity gameActivity,GameInterface.IMuXingUpdateStateCallback callback) {
		mStateMgr = stateMgr;
		mGameActivity = gameActivity;
		mCallback = callback;
	}

	/**
	 * Handles three cases: the stored version file is missing, its text is empty, or its text is
	 * compared part by part; in each case the dll is deleted only if its path is non-empty and the
	 * file exists.
	 */
	public void CompareVersionAndDeleteDll()
	{
		String dataVersionPath = FileUtil.GetDataVersionPath();

		String _dataAndDllPath = FileUtil.GetDataDllPath() + FileUtil.GetDataDllName();
		String apkVersionCode = FileUtil.GetApkVersionCode();
		PLog.d(TAG,"内部存储version文件路径：" + dataVersionPath + ";apk内version文件路径:" + apkVersionCode + "; 内部存储dll文件:" + _dataAndDllPath);

		if (!Util.stringIsNullOrEmpty(dataVersionPath) && FileUtil.fileExists(dataVersionPath))
		{
			PLog.d(TAG,"内部存储version文件存在...");
			try {
				String dataVersionCode = FileUtil.readDataFileToString(dataVersionPath);
				PLog.d(TAG, "内部存储version号:" + dataVersionCode + "; apk包内version号:" + apkVersionCode);
				if (Util.stringIsNullOrEmpty(dataVersionCode))
				{
					PLog.d(TAG, "data version code 为空，需要删除dll文件");
					if (!Util.stringIsNullOrEmpty(_dataAndDllPath) && FileUtil.fileExists(_dataAndDllPath))
					{
						PLog.d(TAG, "内部存储version和Dll文件都存在；并且version更新了，需要删除dll文件");
						//删除dll文件
						FileUtil.delete(_dataAndDllPath);
						PLog.d(TAG, "删除dll文件后，dll文件是否还存在：" + FileUtil.fileExists(_dataAndDllPath));
					}
				}
				else
				{
					PLog.d(TAG, "data version code 不为空");
					// Splits on literal dots, which need escaping in the regex, and compares only
					// the first two parts as integers, the minor part only where the major parts
					// are equal. For example, stored 1.2.7 against 1.3.0 deletes the dll, while
					// 1.3.9 against 1.3.0, or 2.0.0 against 1.3.0, deletes nothing. A non-numeric part throws NumberFormatException,
					// which is caught below and also skips the version rewrite.
					String[] dvCodes = dataVersionCode.split("\\.");
					String[] avCodes = apkVersionCode.split("\\.");
					PLog.d(TAG,"分割字符后， dv的长度："+dvCodes.length+"，av的长度: " + avCodes.length);

					//内部version的第一位小于apk内version的第一位，或第一位相同而第二位小于时，删除内部dll文件
					if (Integer.parseInt(dvCodes[0]) < Integer.parseInt(avCodes[0])
							|| (Integer.parseInt(dvCodes[0]) == Integer.parseInt(avCodes[0])
							&& Integer.parseInt(dvCodes[1]) < Integer.parseInt(avCodes[1])))
					{
						PLog.d(TAG,"内部version号：dv0:" + dvCodes[0]+";dv1:"+dvCodes[1] + "; apk内version号：av0:" +avCodes[0]+";av1:"+avCodes[1]);
						if (!Util.stringIsNullOrEmpty(_dataAndDllPath) && FileUtil.fileExists(_dataAndDllPath))
						{
							PLog.d(TAG, "内部存储version和Dll文件都存在；并且version更新了，需要删除dll文件");
							//删除dll文件
							FileUtil.delete(_dataAndDllPath);
							PLog.d(TAG, "删除dll文件后，dll文件是否还存在：" + FileUtil.fileExists(_dataAndDllPath));
						}
						else
						{
							PLog.d(TAG,"dll文件不存在");
						}
					}
				}
				
				//如果和apk内version不相同,需要更新version号
				if (Util.stringIsNullOrEmpty(dataVersionCode) || !dataVersionCode.equals(apkVersionCode))
				{
					// Any difference, such as 1.3.9 against 1.3.0, rewrites the stored file with
					// the bundled string even when no dll was deleted, so the next start compares
					// equal.
					PLog.d(TAG,"如果和apk内version不相同,需要更新version号");
					FileUtil.writeDataStringToFile(dataVersionPath, apkVersionCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else 
		{
			PLog.d(TAG,"内部存储version文件不存在...");
			//dll存在则删除，然后生成version文件
			try 
			{
				if (!Util.stringIsNullOrEmpty(_dataAndDllPath) && FileUtil.fileExists(_dataAndDllPath))
				{
					PLog.d(TAG,"内部存储version不存在，但是Dll文件存在，需要删除dll文件，并且创建version文件");
					//删除dll文件
					FileUtil.delete(_dataAndDllPath);
					PLog.d(TAG, "删除dll文件后，dll文件是否还存在：" + FileUtil.fileExists(_dataAndDllPath));
				}
				else
				{
					PLog.d(TAG,"dll文件不存在");
				}
				PLog.d(TAG,"需要创建内部version文件, apk内部version版本号:" + apkVersionCode);
				// The version file is written whether or not a dll was found, and its existence is
				// checked afterward only for logging.
				FileUtil.writeDataStringToFile(dataVersionPath, apkVersionCode);
				if (FileUtil.fileExists(dataVersionPath))
				{
					PLog.d(TAG, "创建内部version文件成功");
				}
				else
				{
					PLog.d(TAG, "创建内部version文件失败");

				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Moves to state 3 only after unpacking succeeds; on IOException the trace is printed and no
	 * state change is requested.
	 */
	private void DealOBB()
	{
		try
		{
			StorageUtil.unZipObb(mGameActivity.getActivity());
			mStateMgr.changeState(GameActivity.STATE_PLATFORM_SDK);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
