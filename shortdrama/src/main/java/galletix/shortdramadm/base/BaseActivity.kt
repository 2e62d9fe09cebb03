/*
 * Base for activities that inflate their view binding by reflection, stay in AppTool.activityList
 * while alive and set up an immersive bar with ImmersionBar. onCreate registers the activity,
 * inflates and shows the binding, configures immerSionbar and only then calls the subclass's init,
 * so init can use both. A switch to night or day mode reruns updateStatusBarMode to reset the font
 * colour.
 */
package galletix.shortdramadm.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import java.lang.reflect.ParameterizedType
import tool.AppTool

abstract class BaseActivity<VB: ViewBinding>:AppCompatActivity() {
    lateinit var binding:VB
    abstract fun init()
    fun updateStatusBarMode() {
        val isBarColorLight =
            if (OSUtils.isMIUI6Later()) true else OSUtils.isFlymeOS4Later()
        // Dark font unless the night flag is set, e.g. UI_MODE_NIGHT_YES gives false and a light
        // font.
        val isDarkFont =
            !((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        immerSionbar.statusBarDarkFont(isDarkFont) // 手动判断是否为暗色
        if (isDarkFont && !OSUtils.isMIUI6Later()) {
            OSUtils.isFlymeOS4Later()
        }
        immerSionbar.init()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val uiMode = newConfig.uiMode
        // Other night-mode values, such as undefined, leave the bar unchanged.
        when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                updateStatusBarMode()

            }
            Configuration.UI_MODE_NIGHT_NO -> {
                updateStatusBarMode()
            }
        }
    }
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTool.activityList.apply {
            // The check keeps the activity from being listed twice.
            if (!this.contains(this@BaseActivity)) {
                this.add(this@BaseActivity)
            }
        }
        // VB is read from the direct superclass's type argument, so a subclass must extend
        // BaseActivity<SomeBinding> itself, as MainActivity does with ActivityMainBinding.
        val tClazz = (javaClass
            .genericSuperclass as ParameterizedType?)!!
            .actualTypeArguments[0]
        val method = (tClazz as Class<*>).getMethod(
            "inflate",
            LayoutInflater::class.java
        )
        // inflate is static on generated bindings, so it is invoked with a null receiver.
        binding  = method.invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        immerSionbar = ImmersionBar.with(this)
        // 配置沉浸式状态栏参数
        immerSionbar.keyboardEnable(true)
        immerSionbar.hideBar(BarHide.FLAG_SHOW_BAR)
        immerSionbar.navigationBarEnable(true)
        immerSionbar.init()

        init()
    }
    final override fun onDestroy() {
        super.onDestroy()
        AppTool.activityList.apply {
            if (this.contains(this@BaseActivity)) {
                this.remove(this@BaseActivity)
            }
        }
    }
    /**
     * Assigned in onCreate before init; reading it earlier throws.
     */
    lateinit var immerSionbar:ImmersionBar


}
