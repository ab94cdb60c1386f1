package org.cyritra.bloc.wxapi;

import org.cyritra.bloc.third.wxapi.BlocWXEntryActivity;

/**
 * The entry WeChat starts with its answers: it must be the app package's wxapi.WXEntryActivity.
 */
public class WXEntryActivity extends BlocWXEntryActivity {
}
