/*
 * Lists the covers uploaded by the user whose email arrives in the launching intent, gathering
 * them from two sources into one list. A single Firebase read of the covers node, filtered by
 * user, and a POST to the cover service carrying the email each append Cover objects to docList.
 * DocAdapter holds that same list, so each source then only asks the adapter to redraw. The close
 * button relaunches MainActivity with the same three identity extras.
 */
package com.belnetra.edicolascanner2;

import adapters.DocAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import models.Cover;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverListActivity extends AppCompatActivity {

    private String g_email, g_letter;
    private String g_photourl;
    private ImageView avatar;
    private TextView txtEMail;
    private DocAdapter adapter;
    private ArrayList<Cover> docList = new ArrayList<Cover>();
    /**
     * Parses the compact upload stamps stored in Firebase, which run as digits from year down to
     * seconds. Displayed rows use dd/MM/yyyy HH:mm:ss instead.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    /**
     * Runs once for the Firebase query started in onCreate. Each child is one cover record with
     * ean, image, upload, user and letter fields.
     */
    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for (DataSnapshot docSnapshot : dataSnapshot.getChildren()) {
                try {
                    final String ean = docSnapshot.child("ean").getValue().toString();
                    final String image = docSnapshot.child("image").getValue().toString();
                    final String upload = docSnapshot.child("upload").getValue().toString();
                    final String user = docSnapshot.child("user").getValue().toString();
                    final String letter = docSnapshot.child("letter").getValue().toString();

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                    // Reformats the stamp into the dd/MM/yyyy HH:mm:ss text that the service
                    // covers also use, so rows from both sources share one display format.
                    String formattedDate = sdf.format(mDateFormat.parse(upload));
                    // The avatar comes from this activity's own extra, not from the record.
                    Cover cover = new Cover(formattedDate, image, ean, user, g_photourl, letter);
                    // The Firebase key becomes the cover id, just as the service's _id does for
                    // the other source.
                    cover.setId(docSnapshot.getKey());
                    docList.add(cover);
                } catch (Exception e) {
                    // A record that lacks a field (toString of its null value throws) or whose upload
                    // stamp does not parse is left out of the list.
                    e.printStackTrace();
                }
                // Newest first: dd/MM/yyyy is compared as yyyyMMdd.
                Collections.sort(docList, Comparator.comparing((Cover obj) -> obj.getUpload()
                        .replaceAll("(..)/(..)/(....)", "$3$2$1")).reversed());
            }

            // Checked because adapter is only assigned near the end of onCreate, after this
            // listener has been registered.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Cancellation is ignored, so a failed read leaves the Firebase part of the list empty.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_list);

        avatar = findViewById(R.id.avatar);
        txtEMail = findViewById(R.id.txtEMail);

        // user data passed in by the calling activity
        Intent intent = getIntent();

        g_email = intent.getStringExtra("g_email");
        g_photourl = intent.getStringExtra("g_photourl");
        g_letter = intent.getStringExtra("g_letter");
        // A single-value listener fills the list once; later changes in the database are not
        // tracked.
        FirebaseDatabase.getInstance().getReference("covers").orderByChild("user").equalTo(g_email)
                .addListenerForSingleValueEvent(valueEventListener);

        if(g_email != null) {
            txtEMail.setText(g_email);
        }

        if(g_photourl != null) {
            Glide.with(this).load(g_photourl).into(avatar);
        }

        FloatingActionButton btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("g_email", g_email);
                intent.putExtra("g_photourl", g_photourl);
                intent.putExtra("g_letter", g_letter);
                startActivity(intent);
            }
        });

        RequestQueue queue = Volley.newRequestQueue(this);
        // The queue is stopped once its one request finishes, whether it succeeded or failed, so
        // no worker threads remain after this screen's fetch.
        queue.addRequestFinishedListener(request -> queue.stop());
        String url ="https://api.coverservice.example/cover/user/upload";
        // Uses the device's default locale, unlike the Locale.US formats above, and turns service
        // timestamps into the same display text.
        SimpleDateFormat odf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println(response);
                            JSONObject obj = new JSONObject(response);
                            boolean success = obj.getBoolean("success");

                            // Only a response whose success is true is read; otherwise nothing is
                            // added and no message is shown.
                            if(success) {
                                JSONObject result = obj.getJSONObject("result");
                                JSONArray jsonArray = result.getJSONArray("docs");
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    // Each item has its own try, so one malformed document is
                                    // skipped without dropping the rest.
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        JSONObject image = jsonObject.getJSONObject("image");
                                        JSONObject user = jsonObject.getJSONObject("user");
                                        SimpleDateFormat zdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                        // Pattern letter Z expects a numeric offset such as +0000,
                                        // so a trailing literal Z is rewritten first. For example,
                                        // an upload ending in .123Z is parsed as .123+0000, which
                                        // is UTC.
                                        Date upload = zdf.parse(jsonObject.getString("upload").replaceAll("Z$", "+0000"));

                                        String barcode = jsonObject.getString("barcode");
                                        String path = "https://api.coverservice.example" + image.getString("path");
                                        String date = odf.format(upload);

                                        // The cover's user fields come from this activity's extras
                                        // rather than from the document.
                                        Cover cover = new Cover(date, path,
                                                barcode, g_email, g_photourl, g_letter);
                                        cover.setId(jsonObject.getString("_id"));
                                        docList.add(cover);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // No null check is needed here: Volley posts responses to the main
                                // thread, so this runs after onCreate has returned and assigned
                                // adapter.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The email is sent as a form field, and the reply is read from result.docs.
                params.put("email", g_email);

                return params;
            }
        };
        queue.add(stringRequest);

        // The adapter receives this activity's docList itself, so both fetch callbacks only need
        // to append and notify.
        adapter = new DocAdapter(docList, this);

        RecyclerView recyclerView = findViewById(R.id.taskRecyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
    }
}
