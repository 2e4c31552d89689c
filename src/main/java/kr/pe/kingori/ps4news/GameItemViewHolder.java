package kr.pe.kingori.ps4news;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import kr.pe.kingori.ps4news.model.GameItem;

/**
 * Caches the four child views of one grid cell.
 */
class GameItemViewHolder {

    private TextView titleView;
    private TextView priceView;
    private ImageView imageView;
    private TextView metaScoreView;

    public GameItemViewHolder(View v){
        titleView = (TextView) v.findViewById(R.id.tv_title);
        priceView = (TextView) v.findViewById(R.id.tv_price);
        imageView = (ImageView) v.findViewById(R.id.iv_game);
        metaScoreView = (TextView) v.findViewById(R.id.tv_meta_score);
    }

    public void bind(GameItem item, Resources resources) {
        titleView.setText(item.title);
        priceView.setText(item.getPriceText());
        Picasso.with(Ps4NewsApplication.getAppContext()).load(item.imageUrl).fit().into(imageView);
        // Range 0 hides the score, 2 shows yellow, 3 shows green, and any other value shows red.
        if(item.getMetaRange() == 0) {
            metaScoreView.setVisibility(View.GONE);
        } else{
            int colorId;
            switch(item.getMetaRange()){
                case 2:
                    colorId = R.color.meta_yellow;
                    break;
                case 3:
                    colorId = R.color.meta_green;
                    break;
                default:
                    colorId = R.color.meta_red;
            }
            // Visibility is set on both branches because recycled cells keep the previous item's
            // state.
            metaScoreView.setBackgroundColor(resources.getColor(colorId));
            metaScoreView.setText(item.metaScore);
            metaScoreView.setVisibility(View.VISIBLE);
        }
    }
}
