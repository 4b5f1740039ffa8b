package cn.sharesdk.onekeyshare.themes.classic;

import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

/** Stand-in for ShareSDK's ClassicTheme (not served here): the default look of the edit page. */
public class ClassicTheme extends OnekeyShareThemeImpl {
}
