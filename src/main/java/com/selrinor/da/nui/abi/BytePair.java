/*
 * Fixed pair of byte arrays, stored and returned without copying, so outside changes to either
 * array show through.
 */
package com.selrinor.da.nui.abi;

final class BytePair {
  private final byte[] first;
  private final byte[] second;

  BytePair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

  public byte[] getFirst() {
    return first;
  }

  public byte[] getSecond() {
    return second;
  }

}
