package com.galtenor.kxqp;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names ending in ".cfg"; the directory argument is ignored.
 */
class VersionManagerExt$7
  implements FilenameFilter
{
  final VersionManagerExt owner;

  VersionManagerExt$7(VersionManagerExt paramVersionManagerExt)
  {
    this.owner = paramVersionManagerExt;
  }
  
  @Override
  public boolean accept(File paramFile, String paramString)
  {
    return paramString.endsWith(".cfg");
  }
}
