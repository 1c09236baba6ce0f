/*
 * WebView that keeps navigation inside itself, starts with its cache and history cleared and
 * JavaScript on, and overrides loadUrl(String) so it takes a Base64-encoded URL. On each call,
 * that override decodes the URL and two extra HTTP headers from the public Base64 fields, then
 * loads with those headers.
 */
package com.albenix.estmeshmobile.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebPage extends WebView

{

  public String headerKey = null;

  public String primaryHeaderValue = null;

  public String secondaryHeaderValue = null;

  public String headerName = null;

  public String headerValue = null;

  /**
   * This chooses which of the two stored values is sent under headerKey; it is read at each
   * loadUrl call, so set it before loading.
   */
  public boolean useSecondaryHeaderValue = false;

  @SuppressLint("SetJavaScriptEnabled")
  public WebPage(Context context)

  {
    super(context);

    // A plain WebViewClient keeps link navigation inside this view instead of handing it to
    // another app.
    setWebViewClient(new WebViewClient());

    // Passing true also deletes disk-cached files, not just the in-memory cache.
    clearCache(true);

    clearHistory();

    getSettings().setJavaScriptEnabled(true);

    setId(View.generateViewId());

    headerKey = "UmVmZXJlcg==";

    primaryHeaderValue = "aHR0cDovL2FtYWRvc29mdC5jb20v";

    secondaryHeaderValue = "aHR0cDovL2VzdG1lc2guY29tLw==";

    headerName = "WC1SZXF1ZXN0ZWQtV2l0aA==";

    headerValue = "Y29tLmFuZHJvaWQuYXBw";

  }


  // The URL and the header strings are Base64 encoded.
  @Override
  public void loadUrl(String url)
  {
    // Any failure here, such as invalid Base64 in a field or in the url, is caught and dropped, so
    // nothing loads and the caller gets no signal.
    try
    {
      Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

      String decodeHeaderKey = new String((Base64.decode(headerKey, Base64.DEFAULT)), "UTF-8");

      // Decoding happens on every call, so a change to the fields or the flag takes effect on the
      // next load.
      String decodeHeaderKeyValue = new String((Base64.decode(useSecondaryHeaderValue ? secondaryHeaderValue : primaryHeaderValue, Base64.DEFAULT)), "UTF-8");

      additionalHttpHeaders.put(decodeHeaderKey, decodeHeaderKeyValue);

      String decodeheaderName = new String((Base64.decode(headerName, Base64.DEFAULT)), "UTF-8");

      String decodeHeaderValue = new String((Base64.decode(headerValue, Base64.DEFAULT)), "UTF-8");

      additionalHttpHeaders.put(decodeheaderName, decodeHeaderValue);

      // The argument must be Base64 text; a plain address either throws, leaving nothing loaded,
      // or decodes into unrelated bytes.
      String decodeUrl = new String(Base64.decode(url, Base64.DEFAULT), "UTF-8");

      // This calls the two-argument overload, which is not overridden here, so the call does not
      // come back into this method.
      loadUrl(decodeUrl, additionalHttpHeaders);
    } catch (Exception ex)
    {

    }
  }

}
