/*
 * Extends the parent application so that, after its own startup, the image loader is initialized
 * with default settings.
 */
package org.cocos2dx.javascript;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends com.melnodex.core.App {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
