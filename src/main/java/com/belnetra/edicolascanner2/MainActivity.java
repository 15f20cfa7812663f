/*
 * Home screen that fetches the upload ranking from the cover service once at creation and lists
 * it. It also passes the user's three extras on to the cover list and starts a barcode scan whose
 * result comes back as a toast. The ranking response fills rankingList, which the adapter shares,
 * and then notifies the adapter. The adapter is created after the request is queued. Volley
 * delivers responses on the main thread, so the callback cannot run until onCreate has returned
 * and the adapter exists.
 */
package com.belnetra.edicolascanner2;

import adapters.RankingAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import models.Ranking;

import org.json.JSONArray;
import org.json.JSONObject;

/** Home screen: the ranking of uploaders, the way to the user's covers and the scanner. */
public class MainActivity extends AppCompatActivity {

    /**
     * The user's values from the starting intent. Each is null when the extra was not passed, and
     * each is forwarded unchanged.
     */
    private String g_email, g_letter;
    private String g_photourl;
    private RankingAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so rows added here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Ranking> rankingList = new ArrayList<Ranking>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();

        g_email = intent.getStringExtra("g_email");
        g_photourl = intent.getStringExtra("g_photourl");
        g_letter = intent.getStringExtra("g_letter");

        // The same three extras carry the user into CoverListActivity.
        findViewById(R.id.btnCovers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CoverListActivity.class);
                intent.putExtra("g_email", g_email);
                intent.putExtra("g_photourl", g_photourl);
                intent.putExtra("g_letter", g_letter);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom capture activity, with the orientation left unlocked, lets the
                // scanner rotate; the result returns through onActivityResult.
                new IntentIntegrator(MainActivity.this).setCaptureActivity(AnyOrientationCaptureActivity.class)
                        .setOrientationLocked(false).initiateScan();
            }
        });

        String url = "https://api.coverservice.example/cover/ranking";
        RequestQueue queue = Volley.newRequestQueue(this);
        // Stops the queue once its first request finishes, whether it succeeded or failed, so this
        // queue serves only the ranking call.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Expects success as a boolean, with the rows in result.docs. A false flag
                    // leaves the list empty, and a missing flag throws into the catch below.
                    if (obj.getBoolean("success")) {
                        JSONArray jsonArray = obj.getJSONObject("result").getJSONArray("docs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject doc = jsonArray.getJSONObject(i);
                            // optString gives "" and optInt gives 0 for absent fields, so an
                            // incomplete doc still becomes a row.
                            rankingList.add(new Ranking(doc.optString("sellingPoint"), doc.optString("name"),
                                    doc.optString("email"), doc.optInt("count"), doc.optString("photo")));
                        }
                        // Notifies the adapter once, after all docs are added.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A malformed body or missing key is only logged; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }
        }, null));

        adapter = new RankingAdapter(rankingList, this);

        RecyclerView recyclerView = findViewById(R.id.rankingRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Shows the scanned code; a cancelled scan shows nothing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that IntentIntegrator did not start, so
        // other results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
        }
    }
}
