package com.galtenor.kxqp;

/**
 * Runs the owner's initUid() on this thread, not the caller's.
 */
class VersionManagerExt$6
  extends Thread
{
  final VersionManagerExt owner;

  VersionManagerExt$6(VersionManagerExt paramVersionManagerExt)
  {
    this.owner = paramVersionManagerExt;
  }
  
  @Override
  public void run()
  {
    this.owner.initUid();
  }
}
