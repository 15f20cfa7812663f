/*
 * Binds a list of Cover records to rows that show the cover image, barcode and upload text.
 * Tapping a row opens ShowCoverActivity with that cover's details. The adapter keeps the caller's
 * list object itself, so whoever fills that list must call notifyDataSetChanged before new rows
 * appear.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnetra.edicolascanner2.R;
import com.belnetra.edicolascanner2.ShowCoverActivity;

import java.util.ArrayList;

import models.Cover;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.ViewHolder> {

    Context context;

    private ArrayList<Cover> docList;

    public DocAdapter(ArrayList<Cover> docList, Context context) {
        this.docList = docList;
        this.context = context;
    }

    @Override
    public DocAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself, while
        // passing parent still lets the layout's own params apply.
        View collectionView = LayoutInflater.from(context).inflate(R.layout.activity_doc_adapter, parent, false);

        return new ViewHolder(collectionView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
// Obtain the data according to the position
        final Cover doc = docList.get(position);
// Set item views based on views and data model
        viewHolder.mDocEan.setText(doc.getEan());
        viewHolder.mDocDate.setText(doc.getUpload());
        Glide.with(context).load(doc.getImage()).into(viewHolder.mDocImage);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row always opens the cover it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ShowCoverActivity.class);

            // These extras use the same user identity keys (g_email, g_photourl, g_letter) that
            // CoverListActivity reads, alongside the cover's own image, barcode and date.
            intent.putExtra("g_email", doc.getUser());
            intent.putExtra("g_photourl", doc.getPhotourl());
            intent.putExtra("imageUrl", doc.getImage());
            intent.putExtra("ean", doc.getEan());
            intent.putExtra("date", doc.getUpload());
            intent.putExtra("g_letter", doc.getLetter());
            context.startActivity(intent);
        }
    });

    }

    @Override
    public int getItemCount () {
        // Read live from the shared list, so appended items count once the owner notifies the
        // adapter.
        return docList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mDocImage;
        TextView mDocEan;
        TextView mDocDate;

        public ViewHolder(View itemView) {
            super(itemView);
            mDocImage = itemView.findViewById(R.id.avatar);
            mDocEan = itemView.findViewById(R.id.txtName);
            mDocDate = itemView.findViewById(R.id.txtDate);

        }

        }
}
