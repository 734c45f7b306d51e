package com.ixrinix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.allmodulelib.BeansLib.ResponseString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. It starts the server stand-in, signs in a retailer with
 * two wallets, opens the launcher screen (HomePage) and saves what it shows as
 * target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchHomePage extends ServerTest {

    @Test
    public void start() throws Exception {
        signIn("9000000003", "3333", "4", 2, "2016.20|240.00");
        ResponseString.setOutstanding("0.00");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        await(() -> home.findViewById(R.id.home_foter).getVisibility() == View.VISIBLE);
        System.out.println("Server: " + awaitMessage());
        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved as target/home-screen.png");
    }
}
