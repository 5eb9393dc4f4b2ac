/*
 * Adapts a BackWork_Type to WorkHandler: doWork runs the wrapped job, then posts empty message 0
 * to the inherited handler, and updateGUI forwards to the same job.
 */
package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Message;

public class CMVPWork extends WorkHandler
{
  BackWork_Type work = null;
  public Boolean done = false;
  
  public CMVPWork(Context context, BackWork_Type work)
  {
    super(context);
    this.work = work;
  }
  
  /**
   * Leaves work null, so setWork must be called before doWork or updateGUI, which call it
   * directly.
   */
  public CMVPWork(Context context)
  {
    super(context);
  }
  
  @Override
  public void doWork() {
	  done = false;
	  work.doWork();
	  handler.sendEmptyMessage(0);
  }
  
  @Override
  public void StartWork(boolean flag) {
	  super.StartWork(flag);
  }
  
  @Override
  public void updateGUI() {
	  work.updateGUI();
  }
  @Override
  public void doHandleMsg(Message msg) {
	  int what = msg.what;
  }
  
  public void setWork(BackWork_Type t) {
	  this.work = t;
  }
}
