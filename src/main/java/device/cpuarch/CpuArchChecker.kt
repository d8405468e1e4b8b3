/*
 * Decides whether the device is 64-bit by trying three sources in order: os.arch, the getprop ABI
 * and Build.SUPPORTED_ABIS. Any exception is only printed, so the next source is tried, and 32-bit
 * is the default.
 */
package device.cpuarch

import android.os.Build
import com.selrinor.da.nui.util.LogUtil
import java.io.BufferedReader
import java.io.InputStreamReader

object CpuArchChecker {
    @JvmField
    val logTag = "CpuArchChecker"
    
    /**
     * 检测 CPU 架构
     * @return "64-bit" 表示 64 位架构，"32-bit" 表示 32 位架构
     */
    fun getCpuArchitecture(): String {
        try {
            // 方法1: 使用 System.getProperty
            val arch = System.getProperty("os.arch")
            if (arch != null) {
                LogUtil.d(logTag, "getCpuArchitecture: os.arch = $arch")
                // A match returns at once, but a miss does not decide 32-bit. It falls through, so
                // armv7l moves on to getprop.
                if (arch.contains("64")) {
                    return "64-bit"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        try {
            // 方法2: 通过 getprop 读取 ro.product.cpu.abi 的第一行
            val process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi")
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                val abi = reader.readLine()
                // Any line read settles the answer: armeabi-v7a, or even an empty line, returns
                // 32-bit and skips the third check. That check is reached only when getprop fails
                // or prints nothing.
                if (abi != null) {
                    LogUtil.d(logTag, "getCpuArchitecture: ro.product.cpu.abi = $abi")
                    val is64Bit = abi.contains("arm64") || abi.contains("x86_64")
                    return if (is64Bit) "64-bit" else "32-bit"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        try {
            // 方法3: 使用 Build.SUPPORTED_ABIS
            val abis = Build.SUPPORTED_ABIS
            for (abi in abis) {
                LogUtil.d(logTag, "getCpuArchitecture: supported abi = $abi")
                if (abi == "arm64-v8a" || abi == "x86_64") {
                    return "64-bit"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return "32-bit"
    }
    
    /**
     * 获取支持的 ABI 列表
     */
    fun getSupportedAbiList(): String {
        // The ABIs are joined with commas and no spaces, e.g. arm64-v8a,armeabi-v7a.
        return Build.SUPPORTED_ABIS.joinToString(",")
    }
}
