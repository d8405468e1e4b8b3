package com.galtenor.kxqp;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names ending in ".cfg"; the directory argument is ignored.
 */
class VersionManagerExt$4
  implements FilenameFilter
{
  final VersionManagerExt owner;

  VersionManagerExt$4(VersionManagerExt paramVersionManagerExt)
  {
    this.owner = paramVersionManagerExt;
  }
  
  @Override
  public boolean accept(File paramFile, String paramString)
  {
    return paramString.endsWith(".cfg");
  }
}
