package ly.img.android;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ForwardedIpException extends RuntimeException {

    public ForwardedIpException(final Context context) {
        super("Your IP has been forwarded to our legal department. \n Don't try again and have a nice day!");

        // Constructing this exception starts a background thread that connects to a remote URL
        // carrying the app's package name. An IOException there is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://vendor.example/haveaniceday?id=" + context.getPackageName());
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }
}
