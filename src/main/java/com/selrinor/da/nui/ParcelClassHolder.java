package com.selrinor.da.nui;

/**
 * Names the class loader that reads the engine's parcelled badge data (SparseArray of HashMaps).
 */
public class ParcelClassHolder {
}
