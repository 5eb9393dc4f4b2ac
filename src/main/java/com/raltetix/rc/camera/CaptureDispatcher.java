package com.raltetix.rc.camera;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraMode;
import com.raltetix.rc.session.listener.CloseListener;
import com.raltetix.rc.session.listener.EventListener;
import com.raltetix.rc.session.listener.SessionListener;
import com.raltetix.rc.session.listener.StateListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 카메라 이벤트받기 인터페이스 관리
public final class CaptureDispatcher
{
	CaptureDispatcher()
	{
	}
	
	public void clearAll()
	{
		// 카메라 프레임 이벤트리스너 리스트 정리
		clearFrameListeners();
		
		// 시작중지 이밴트리스너 리스트 정리
		clearStateListeners();
		
		// 준비 이벤트리스너 리스트 정리
		clearSinkListeners();
		
		// 완성 이벤트리스너 리스트 정리
		clearCompletionListeners();
	}
	
	// 카메라 프레임 이벤트받기인터페이스 추가
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void addFrameListener(EventListener param_EventListener)
	{
		if(frameListeners.contains(param_EventListener) == false)
		{
			frameListeners.add(param_EventListener);
		}
	}
	
	// 카메라 프레임 이벤트받기인터페이스 삭제
	@SuppressWarnings("rawtypes")
	public void removeFrameListener(EventListener param_EventListener)
	{
		if(frameListeners.contains(param_EventListener))
		{
			frameListeners.remove(param_EventListener);
		}
	}
	
	// 카메라 프레임 이벤트받기인터페이스 리스트 정리
	@SuppressWarnings("rawtypes")
	public void clearFrameListeners()
	{
		this.frameListeners.clear();
	}
	
	// 카메라 시작중지 이벤트받기인터페이스 추가
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void addStateListener(CloseListener param_ErrorListener)
	{
		if(stateListeners.contains(param_ErrorListener) == false)
		{
			stateListeners.add(param_ErrorListener);
		}
	}
	
	// 카메라 시작중지 이벤트받기인터페이스 삭제
	@SuppressWarnings("rawtypes")
	public void removeStateListener(CloseListener param_ErrorListener)
	{
		if(stateListeners.contains(param_ErrorListener))
		{
			stateListeners.remove(param_ErrorListener);
		}
	}
	
	// 시작중지 이벤트받기인터페이스 리스트 정리
	@SuppressWarnings("rawtypes")
	public void clearStateListeners()
	{
		this.stateListeners.clear();
	}
	
	// 준비 이벤트받기인터페이스 추가
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void addSinkListener(SessionListener param_SessionListener)
	{
		if(sinkListeners.contains(param_SessionListener) == false)
		{
			sinkListeners.add(param_SessionListener);
		}
	}
	
	// 준비 이벤트받기인터페이스 삭제
	@SuppressWarnings("rawtypes")
	public void removeSinkListener(SessionListener param_SessionListener)
	{
		if(sinkListeners.contains(param_SessionListener))
		{
			sinkListeners.remove(param_SessionListener);
		}
	}
	
	// 준비 이벤트받기인터페이스 리스트 정리
	@SuppressWarnings("rawtypes")
	public void clearSinkListeners()
	{
		this.sinkListeners.clear();
	}
	
	// 완성 이벤트받기인터페이스 추가
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void addCompletionListener(StateListener param_StateListener)
	{
		if(completionListeners.contains(param_StateListener) == false)
		{
			completionListeners.add(param_StateListener);
		}
	}
	
	// 완성 이벤트받기인터페이스 삭제
	@SuppressWarnings("rawtypes")
	public void removeCompletionListener(StateListener param_StateListener)
	{
		if(completionListeners.contains(param_StateListener))
		{
			completionListeners.remove(param_StateListener);
		}
	}
	
	// 완성 이벤트받기인터페이스 리스트 정리
	@SuppressWarnings("rawtypes")
	public void clearCompletionListeners()
	{
		this.completionListeners.clear();
	}
	
	// 등록 - the names the layouts call the adders by
	public void setListener(CloseListener param_CloseListener) { addStateListener(param_CloseListener); }
	public void setCallback(EventListener param_EventListener) { addFrameListener(param_EventListener); }
	public void setCallback(SessionListener param_SessionListener) { addSinkListener(param_SessionListener); }
	public void setEventListener(EventListener param_EventListener) { addFrameListener(param_EventListener); }
	public void setSessionListener(SessionListener param_SessionListener) { addSinkListener(param_SessionListener); }
	public void setStateListener(StateListener param_StateListener) { addCompletionListener(param_StateListener); }
	
	//--Method----------------------------------------------------------------------------------------------------------
	// 카메라프레임 이벤트알림
	void notifyFrame(CameraFacing param_CameraFacing)
	{
		Iterator<EventListener> mIterator = frameListeners.iterator();
		while(mIterator.hasNext()) mIterator.next().onEvent(param_CameraFacing);
	}
	
	// 카메라 열림 이벤트알림
	void notifyFrameStop()
	{
		Iterator<EventListener> mIterator = frameListeners.iterator();
		while(mIterator.hasNext()) mIterator.next().onOpen();
	}

	// 카메라시작 에러 이벤트알림
	void notifyStateStart()
	{
		Iterator<CloseListener> mIterator = stateListeners.iterator();
		while(mIterator.hasNext()) mIterator.next().onError();
	}
	
	// 카메라중지 이벤트알림
	void notifyStateStop()
	{
		Iterator<CloseListener> mIterator = stateListeners.iterator();
		while(mIterator.hasNext()) mIterator.next().onClose();
	}
	
	// 준비완료 이벤트알림
	void notifySinkMessage(CameraMode param_CameraMode)
	{
		Iterator<SessionListener> mIterator = sinkListeners.iterator();
		while(mIterator.hasNext()) mIterator.next().onMessage(param_CameraMode);
	}
	
	// 완성 시작 이벤트알림
	void notifyCompletionStart() {
		final Iterator<StateListener> iterator = completionListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onResume();
		}
	}

	// 완성 중지 이벤트알림
	void notifyCompletionStop() {
		final Iterator<StateListener> iterator = completionListeners.iterator();
		while (iterator.hasNext())
			iterator.next().onReset();
	}

	// 완성 일시정지 이벤트알림
	void notifyCompletionPause() {
		final Iterator<StateListener> iterator = completionListeners.iterator();
		while (iterator.hasNext())
			iterator.next().onPause();
	}

	// 완성시 전환
	void notifyCompletionEvent(CameraFacing param_CameraFacing) {
		final Iterator<StateListener> iterator = completionListeners.iterator();
		while (iterator.hasNext())
			iterator.next().onEvent(param_CameraFacing);
	}

	// 완성 전달
	void notifyCompletionCode(int param_Index) {
		final Iterator<StateListener> iterator = completionListeners.iterator();
		while (iterator.hasNext())
			iterator.next().onIndex(param_Index);
	}
	
	//--LISTS----------------------------------------------------------------------------------------------------------
	// 이벤트 콜백 - 카메라프레임 리스트
	@SuppressWarnings("rawtypes")
	private final List<EventListener> frameListeners = new CopyOnWriteArrayList<EventListener>();
	
	// 이벤트 콜백 - 카메라시작중지 리스트
	@SuppressWarnings("rawtypes")
	private final List<CloseListener> stateListeners = new CopyOnWriteArrayList<CloseListener>();
	
	// 이벤트 콜백 - 준비 리스트
	@SuppressWarnings("rawtypes")
	private final List<SessionListener> sinkListeners = new CopyOnWriteArrayList<SessionListener>();
	
	// 이벤트 콜백 - 완성 리스트
	@SuppressWarnings("rawtypes")
	private final List<StateListener> completionListeners = new CopyOnWriteArrayList<StateListener>();
	
	//--TEMP-----------------------------------------------------------------------------------------------------------
	// 문자열을 복호화 하기 위한 문자열디코더
	public static String decodeString(String param_String)
	{
		int i = param_String.length();
		char[] chars = new char[i];
		i = i - 1;
		while(i >= 0)
		{
			char c = param_String.charAt(i);
			int next = i - 1;
			chars[i] = (char)(c ^ 0x56);
			if(next < 0)
			{
				break;
			}
			i = next - 1;
			chars[next] = (char)(param_String.charAt(next) ^ 0x27);
		}
		return new String(chars);
	}
	
	//--END TEMP-------------------------------------------------------------------------------------------------------

	public static String decode(String value) {
		return value;
	}
}
