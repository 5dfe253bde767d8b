/*
 * Shows one legal agreement page in a full-screen WebView, chosen by a key passed in the launching
 * intent. onCreate sets the layout and status bar, then reads the extras and calls initWebContent,
 * which configures the WebView. It then loads the URL cached in KeyValueStore, or first fetches
 * the agreement list from the server, caches every URL, and loads through loadAgreementPage. The
 * pages run JavaScript that can call goMain through the "android" bridge to close the screen with
 * RESULT_OK.
 */
package com.ralrazo.dialog.agreement

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.tj.calendar.auspicious.R

import app.network.api.ApiClient
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import app.util.ext.KeyValueStore
import app.util.ext.StatusBarHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class AgreementActivity : AppCompatActivity() {
    /**
     * Cache key naming which agreement to show, read from the "url" extra; any value other than
     * the four known keys ends on the error address.
     */
    var agreementKey: String? = null
    /**
     * 0 forces a fresh server fetch; any other value lets initWebContent use a URL already cached
     * for agreementKey.
     */
    var agreementType: Int = 0

    /**
     * Copies each page's document title into the header TextView, so the header follows whichever
     * page is loaded.
     */
    val chromeClient: WebChromeClient = object : WebChromeClient()
    {
        override fun onReceivedTitle(view: WebView?, title: String)
        {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because every later step looks up views by id.
        setContentView(layoutResId)

        try
        {
            // Any exception from forcing portrait is swallowed so that creation still goes on.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        catch (_: Exception) {}

        setupStatusBar()
        readIntentExtras()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        try
        {
            // Detaches child views before destroy() so the WebView's resources are released when
            // the screen closes; failures here are ignored.
            findViewById<WebView>(R.id.webView)?.run {
                removeAllViews()
                destroy()
            }
        }
        catch (_: Exception) {}
    }

    /**
     * Back closes the screen instead of navigating back through the WebView history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish()
    {
        super.finish()
    }

    /**
     * Exposed to page scripts under the name "android"; the launching activity receives RESULT_OK
     * with an empty Intent before this screen finishes.
     */
    @JavascriptInterface
    fun goMain()
    {
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onResume()
    {
        super.onResume()
        // resumeTimers restarts JavaScript timers for every WebView in the process, and onResume
        // resumes this view itself.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    /**
     * Runs once from readIntentExtras. Both the fetch path and the cached path apply the WebView
     * settings first, so the bridge and clients are set before any URL loads.
     */
    fun initWebContent()
    {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this,isLightMode = true)
        configureWebView()

        if (agreementType == 0)
        {
            fetchAgreementList()
        }
        else
        {
            // With a nonzero type, each known key loads its cached URL at once and goes to the
            // network only when nothing is cached. An unknown or null key loads nothing at this
            // point.
            when (agreementKey)
            {
                "privacy_agreement" ->
                {
                    val localPrivacy = KeyValueStore.getUrl("privacy_agreement")
                    if (localPrivacy.isNullOrEmpty())
                    {
                        fetchAgreementList()
                    }
                    else
                    {
                        findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("privacy_agreement"))
                    }
                }

                "user_agreement" ->
                {
                    val localUser = KeyValueStore.getUrl("user_agreement")
                    if (localUser.isNullOrEmpty())
                    {
                        fetchAgreementList()
                    }
                    else
                    {
                        findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("user_agreement"))
                    }
                }

                "sdk_list_agreement" ->
                {
                    val localSdkList = KeyValueStore.getUrl("sdk_list_agreement")
                    if (localSdkList.isNullOrEmpty())
                    {
                        fetchAgreementList()
                    }
                    else
                    {
                        findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("sdk_list_agreement"))
                    }
                }

                "detailed_list_agreement" ->
                {
                    val localDetailed = KeyValueStore.getUrl("detailed_list_agreement")
                    if (localDetailed.isNullOrEmpty())
                    {
                        fetchAgreementList()
                    }
                    else
                    {
                        findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("detailed_list_agreement"))
                    }
                }
            }
        }

        setupBackButton()
    }

    /**
     * Runs in lifecycleScope, so the request is cancelled when the activity is destroyed. For
     * example, if an item has protocolType 2 and a URL, that URL is stored under "user_agreement",
     * and loadAgreementPage then shows it.
     */
    fun fetchAgreementList()
    {
        lifecycleScope.launch {
            try
            {
                val apiService = ApiClient(1).createService()
                val response = apiService.getAgreements()

                // On any other code or a null data list nothing is stored, and the page falls back
                // to whatever an earlier run cached.
                if (response.code == 200 && response.data != null)
                {
                    // Protocol types: 1 privacy, 2 user, 7 SDK list, 8 detailed list
                    for (item in response.data)
                    {
                        if (item != null && item.protocolType == 1)
                        {
                            KeyValueStore.putUrl("privacy_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 2)
                        {
                            KeyValueStore.putUrl("user_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 7)
                        {
                            KeyValueStore.putUrl("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 8)
                        {
                            KeyValueStore.putUrl("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            }
            catch (e: CancellationException) { throw e }
            catch (_: Exception) {}
            // Reached after both success and a swallowed error, so the screen always ends on
            // either a page or the error address.
            loadAgreementPage()
        }
    }

    fun setupBackButton()
    {
        // The header back arrow finishes the activity and sets no result, unlike goMain.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                finish()
            }
        })
    }

    @SuppressLint("JavascriptInterface")
    fun configureWebView()
    {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        // JavaScript must be on, both for the agreement pages and for the goMain bridge.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // A cached copy is served whenever one exists, even if stale; the network is used only on
        // a cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Remote debugging of the page content is on only in debug builds of the app.
            WebView.setWebContentsDebuggingEnabled(AppUtils.isAppDebug())
        }
        // Only methods marked @JavascriptInterface are callable from the page; in this class that
        // is goMain alone.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    /**
     * A plain WebViewClient keeps link navigation inside this WebView rather than handing it to an
     * external browser.
     */
    val webViewClient = object : WebViewClient()
    {
    }

    fun setupStatusBar()
    {
        val helper = ImmersionBar.with(this)
        helper.transparentStatusBar()
        helper.statusBarColor(R.color.main_color)
        helper.init()
    }

    /**
     * initWebContent runs even when the intent has no extras. Then agreementKey stays null and
     * type stays 0, so the fetch runs and the error address is loaded.
     */
    fun readIntentExtras()
    {
        val intentResult = intent
        if (intentResult != null && intentResult.extras != null)
        {
            val bundle = intentResult.extras
            if (bundle != null)
            {
                readExtras(bundle)
            }
        }
        initWebContent()
    }

    fun readExtras(bundle: Bundle)
    {
        // Missing extras default to an empty key and type 0.
        agreementKey = bundle.getString("url", "")
        val title = bundle.getString("title", "")
        agreementType = bundle.getInt("type", 0)
    }

    val layoutResId: Int
        get() = R.layout.savvl_layout_agreement

    /**
     * Runs only after a fetch attempt. Unlike initWebContent, a missing cached URL does not
     * trigger another request; the fixed error address is loaded instead.
     */
    fun loadAgreementPage()
    {
        when (agreementKey)
        {
            "user_agreement" ->
            {
                val userUrl = KeyValueStore.getUrl("user_agreement")
                if (userUrl.isNullOrEmpty())
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
                else
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("user_agreement"))
                }
            }
            "privacy_agreement" ->
            {
                val privacyUrl = KeyValueStore.getUrl("privacy_agreement")
                if (privacyUrl.isNullOrEmpty())
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
                else
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("privacy_agreement"))
                }
            }
            "sdk_list_agreement" ->
            {
                val sdkListUrl = KeyValueStore.getUrl("sdk_list_agreement")
                if (sdkListUrl.isNullOrEmpty())
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
                else
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("sdk_list_agreement"))
                }
            }
            "detailed_list_agreement" ->
            {
                val detailedUrl = KeyValueStore.getUrl("detailed_list_agreement")
                if (detailedUrl.isNullOrEmpty())
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
                else
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(KeyValueStore.getUrl("detailed_list_agreement"))
                }
            }
            else ->
            {
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }
}
