/*
 * Shows ranking rows, each with a display label, a count and an avatar loaded from the cover
 * service host. Rows are bound from the list passed to the constructor, which is kept without
 * copying.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnetra.edicolascanner2.R;

import java.util.ArrayList;

import models.Ranking;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {

    Context context;

    private ArrayList<Ranking> docList;

    public RankingAdapter(ArrayList<Ranking> docList, Context context) {
        this.docList = docList;
        this.context = context;
    }

    @Override
    public RankingAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View collectionView = LayoutInflater.from(context).inflate(R.layout.activity_ranking_adapter, parent, false);

        return new ViewHolder(collectionView);
    }

    /**
     * The label takes the first non-empty value among selling point, name and email. For example,
     * a row with an empty selling point and a non-empty name shows the name.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
// Obtain the data according to the position
        final Ranking doc = docList.get(position);
// Set item views based on views and data model
        viewHolder.txtName.setText(
                !doc.getSellingPoint().isEmpty()?doc.getSellingPoint():
                !doc.getName().isEmpty()?doc.getName():
                        doc.getEmail());
        // Concatenating with an empty string turns the count into text, because an int passed to
        // setText would be taken as a string resource id.
        viewHolder.txtCount.setText(doc.getCount() + "");
        // getPhoto holds only a path, so it is appended to the service host to form the image
        // address.
        Glide.with(context).load("https://api.coverservice.example" + doc.getPhoto()).into(viewHolder.avatar);

    }

    @Override
    public int getItemCount () {
        return docList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView txtName;
        TextView txtCount;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            txtName = itemView.findViewById(R.id.txtName);
            txtCount = itemView.findViewById(R.id.txtCount);

        }

        }
}
