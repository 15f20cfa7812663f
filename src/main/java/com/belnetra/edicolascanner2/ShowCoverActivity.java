/*
 * Shows one cover's EAN, date and image from the extras ean, date and imageUrl. It holds the
 * user's three extras only to hand them on when Close is pressed. Close starts a new
 * CoverListActivity without finishing this one, so the list screen is rebuilt and this screen
 * stays on the back stack.
 */
package com.belnetra.edicolascanner2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** One cover's image, EAN and upload date, as DocAdapter hands them in with the user's data. */
public class ShowCoverActivity extends AppCompatActivity {

    private String g_email, g_letter;
    private String g_photourl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cover);

        Intent intent = getIntent();

        // Kept in fields because the click listener reads them later.
        g_email = intent.getStringExtra("g_email");
        g_photourl = intent.getStringExtra("g_photourl");
        g_letter = intent.getStringExtra("g_letter");

        ((TextView) findViewById(R.id.txtEan)).setText(intent.getStringExtra("ean"));
        ((TextView) findViewById(R.id.txtDate)).setText(intent.getStringExtra("date"));
        // Glide loads the URL in the background and binds the request to this activity's
        // lifecycle.
        Glide.with(this).load(intent.getStringExtra("imageUrl")).into((ImageView) findViewById(R.id.imgCover));

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CoverListActivity.class);
                intent.putExtra("g_email", g_email);
                intent.putExtra("g_photourl", g_photourl);
                intent.putExtra("g_letter", g_letter);
                startActivity(intent);
            }
        });
    }
}
