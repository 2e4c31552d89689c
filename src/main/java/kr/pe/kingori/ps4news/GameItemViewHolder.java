/*
 * Caches the child views of one grid cell so a recycled cell can be refilled with another game's
 * title, price, image and meta score without repeated view lookups.
 */
package kr.pe.kingori.ps4news;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import kr.pe.kingori.ps4news.model.GameItem;

class GameItemViewHolder {

    private TextView titleView;
    private TextView priceView;
    private ImageView imageView;
    private TextView metaScoreView;

    /**
     * Runs once per inflated cell; MainActivity.GameAdapter keeps the holder in the view's tag.
     */
    public GameItemViewHolder(View v){
        titleView = (TextView) v.findViewById(R.id.tv_title);
        priceView = (TextView) v.findViewById(R.id.tv_price);
        imageView = (ImageView) v.findViewById(R.id.iv_game);
        metaScoreView = (TextView) v.findViewById(R.id.tv_meta_score);
    }

    public void bind(GameItem item, Resources resources) {
        titleView.setText(item.title);
        priceView.setText(item.getPriceText());
        // fit() scales the image to the ImageView's size; Picasso cancels an earlier request into
        // the same view, so a late response for the cell's previous game does not overwrite this
        // one.
        Picasso.with(Ps4NewsApplication.getAppContext()).load(item.imageUrl).fit().into(imageView);
        // META_RANGE_NONE hides the score, yellow and green show their colours, and any other
        // range shows red.
        if(item.getMetaRange() == GameItem.META_RANGE_NONE) {
            metaScoreView.setVisibility(View.GONE);
        } else{
            int colorId;
            switch(item.getMetaRange()){
                case GameItem.META_RANGE_YELLOW:
                    colorId = R.color.meta_yellow;
                    break;
                case GameItem.META_RANGE_GREEN:
                    colorId = R.color.meta_green;
                    break;
                default:
                    colorId = R.color.meta_red;
            }
            metaScoreView.setBackgroundColor(resources.getColor(colorId));
            metaScoreView.setText(item.metaScore);
            // Set VISIBLE again because a recycled cell may have been hidden for an earlier game
            // with no score.
            metaScoreView.setVisibility(View.VISIBLE);
        }
    }
}
