/*
 * Supplies the splash view proxy by creating a new HelloProxyImpl on each call.
 */
package gesture

import service.ProxyProvider
import com.selrinor.da.nui.privacy.SplashView
import com.selrinor.da.nui.ui.HelloProxyImpl

class ProxyProviderImpl : ProxyProvider {
    override fun createProxy(): SplashView {
        return HelloProxyImpl()
    }
}
