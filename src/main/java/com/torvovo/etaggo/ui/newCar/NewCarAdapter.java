/*
 * Feeds a RecyclerView with one kind of new-car row per adapter instance. The kind passed to the
 * constructor sets the view type of every position, the layout and holder that onCreateViewHolder
 * builds, the holder that onBindViewHolder casts to, and the row count that getItemCount reports.
 * List kinds show one row per NcData entry in dataList. The loading kinds show three placeholder
 * rows with nothing bound. Each list holder fills name, image, price and badges from its entry and
 * sends taps back through OnListItemClickListener with the row position and, for row taps, the
 * entry's UID.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.newCar.data.NcData;

import java.util.ArrayList;
import java.util.List;

public class NewCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds. The value chosen at construction is returned by getItemViewType for every
     * position. The ranked holders also compare the position against NEWCAR_LIST_RECOMMEND (0) to
     * pick the first rank, and -1 and -2 are the two placeholder kinds.
     */
    public static final int NEWCAR_LOADING = -1;
    public static final int NEWCAR_LIST_RECOMMEND = 0;
    public static final int NEWCAR_LIST_SALE = 1;
    public static final int NEWCAR_LIST_POPULAR = 2;
    public static final int NEWCAR_LIST_VALUE = 3;
    public static final int NEWCAR_TOP_LIKE = 5;
    public static final int NEWCAR_LOADING_like = -2;

    private Context mContext;
    /**
     * Fixed for the adapter's life, since nothing shown changes it after construction. Showing a
     * different kind of row needs a new adapter.
     */
    private int m_iType;
    /**
     * Starts as an empty list, so counting and binding for list kinds work before any data
     * arrives. setDataList replaces it as a whole.
     */
    private List<NcData> dataList = new ArrayList<>();
    /**
     * Public and set from the constructor. None of the holders shown read it.
     */
    public View.OnClickListener listener;
    /**
     * Receives every row tap and order-button tap. It is called without a null check, so it must
     * be non-null whenever a list row can be clicked.
     */
    private OnListItemClickListener onListItemClickListener;

    /**
     * onListItemClick gets the position and UID of the tapped entry. onListItemOrderClick gets
     * only the position and is wired only in recommend rows.
     */
    public interface OnListItemClickListener{
        void onListItemClick(int position, String uid);
        void onListItemOrderClick(int position);
    }

    public NewCarAdapter(Context context, int iType, View.OnClickListener listener, OnListItemClickListener itemClickListener) {
        this.mContext = context;
        this.m_iType = iType;
        this.listener = listener;
        this.onListItemClickListener = itemClickListener;
    }

    /**
     * Keeps the given list object itself, not a copy, and makes no notify call here. Later edits
     * to that list show up on the next bind.
     */
    public void setDataList(List<NcData> list) {
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always equals m_iType here because getItemViewType returns it for every
        // position. Any unlisted value, such as 4, falls through to the default branch and
        // inflates the plain loading layout.
        switch (viewType) {
            case NEWCAR_LOADING_like:{
                return new NewCarAdapter.LikeLoadingViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_loading_like, parent, false));
            }
            case NEWCAR_LIST_RECOMMEND:
                return new NewCarAdapter.RecommendViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_recommend, parent, false));
            case NEWCAR_LIST_SALE:
                return new NewCarAdapter.SaleViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_sale, parent, false));
            case NEWCAR_LIST_POPULAR:
                return new NewCarAdapter.PopularViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_popular, parent, false));
            case NEWCAR_LIST_VALUE:
                return new NewCarAdapter.ValueViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_value, parent, false));
            case NEWCAR_TOP_LIKE:
                return new TopLikeViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_toplike, parent, false));
            // NEWCAR_LOADING shares the default branch, so an unknown kind still gets a
            // placeholder holder rather than no holder at all.
            case NEWCAR_LOADING:
            default: {
                return new NewCarAdapter.LoadingViewHolder(
                        LayoutInflater.from(mContext).inflate(
                                R.layout.item_newcar_loading, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on m_iType rather than on the holder's view type. Each cast matches only
        // because onCreateViewHolder built the holder from the same value. An unknown kind, such
        // as 4, got a LoadingViewHolder and lands in default, which binds nothing.
        switch (m_iType) {
            case NEWCAR_LIST_RECOMMEND:
                ((RecommendViewHolder) holder).onBind(position);
                break;
            case NEWCAR_LIST_SALE:
                ((SaleViewHolder) holder).onBind(position);
                break;
            case NEWCAR_LIST_POPULAR:
                ((PopularViewHolder) holder).onBind(position);
                break;
            case NEWCAR_LIST_VALUE:
                ((ValueViewHolder) holder).onBind(position);
                break;
            case NEWCAR_TOP_LIKE:
                ((TopLikeViewHolder) holder).onBind(position);
                break;
            case NEWCAR_LOADING_like: {
                ((LikeLoadingViewHolder) holder).onBind(position);
                break;
            }
            case NEWCAR_LOADING:
                ((LoadingViewHolder) holder).onBind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the same value for every position puts all rows in one view pool, so this
        // adapter never mixes row kinds in one list.
        return m_iType;
    }

    @Override
    public int getItemCount() {
        // Trace: kind 2 with 8 entries gives 8 rows. Kind -1, kind -2 or any unknown kind always
        // gives 3 rows, whatever dataList holds, which is why the placeholder holders never read
        // dataList.
        switch (m_iType) {
            case NEWCAR_LIST_RECOMMEND:
            case NEWCAR_LIST_SALE:
            case NEWCAR_LIST_POPULAR:
            case NEWCAR_LIST_VALUE:
            case NEWCAR_TOP_LIKE:
                return dataList.size();
            case NEWCAR_LOADING:
            default:
                return 3;
        }
    }

    /**
     * Placeholder row. Its layout is static, so onBind has nothing to set.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(int position){
        }
    }

    /**
     * Placeholder row for the NEWCAR_LOADING_like kind, using the item_newcar_loading_like layout.
     * Like LoadingViewHolder, it binds nothing.
     */
    class LikeLoadingViewHolder extends RecyclerView.ViewHolder {
        public LikeLoadingViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(int position){
        }
    }

    /**
     * Recommend row: picture, picEvIv badge, name, price range, a carcoinLl strip shown when
     * bIsRewardCoins is true, and an order button shown only when the entry has a non-empty
     * official website URL.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private ImageView picIv;
        private ImageView picEvIv;
        private TextView nameTv;
        private TextView priceTv;
        private LinearLayout carcoinLl;
        private Button orderBtn;
        public RecommendViewHolder (View itemView) {
            super(itemView);
            rootview = itemView;
            picIv = itemView.findViewById(R.id.item_recommend_pic_iv);
            picEvIv = itemView.findViewById(R.id.item_recommend_pic_ev_iv);
            nameTv = itemView.findViewById(R.id.item_recommend_name_tv);
            priceTv = itemView.findViewById(R.id.item_recommend_price_tv);
            orderBtn = itemView.findViewById(R.id.item_recommend_order_btn);
            carcoinLl = itemView.findViewById(R.id.item_recommend_carcoin_ll);
        }

        public void onBind(int position){
            // position must be inside dataList. For list kinds getItemCount returns
            // dataList.size(), so this holds while the list and the adapter's count stay in step.
            NcData item = dataList.get(position);
            nameTv.setText(item.GetModelName());
            // With an empty image URL, no load is started and picIv is cleared.
            if(!item.GetImg().isEmpty()) {
                // 設定圓角
                RequestOptions options = new RequestOptions();

                // Glide crops the image to fill picIv, then rounds all four corners with a 30 px
                // radius. Both the disk cache and the memory cache are bypassed, so every bind
                // fetches the image again.
                Glide.with(mContext).load(item.GetImg())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(picIv);
            } else {
                // Clearing cancels any load still pending for this reused view, and the null
                // drawable removes the picture left from the row it showed before.
                Glide.with(mContext).clear(picIv);
                picIv.setImageDrawable(null);
            }
            // Every visibility is set both ways because holders are reused. Setting only VISIBLE
            // would leave a badge from an earlier entry on a row that lacks it.
            if (item.bIsPowerOfEv()) {
                picEvIv.setVisibility(View.VISIBLE);
            } else {
                picEvIv.setVisibility(View.GONE);
            }
            priceTv.setText(item.GetPriceRange());
            if (item.bIsRewardCoins()){
                carcoinLl.setVisibility(View.VISIBLE);
            }else {
                carcoinLl.setVisibility(View.GONE);
            }
            // With an empty URL the button is hidden, but the listener below is still attached. A
            // GONE button receives no taps.
            if (item.GetOfficialWebsiteUrl().isEmpty()){
                orderBtn.setVisibility(View.GONE);
            }else {
                orderBtn.setVisibility(View.VISIBLE);
            }
            // New listeners are attached on every bind and capture this bind's position and item.
            // The position reported later is the one at bind time, not a live adapter position.
            orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemOrderClick(position);
                }
            });

            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemClick(position, item.GetUID());
                }
            });
        }
    }

    /**
     * Sales ranking row. It adds a rank marker and GetSalesVolume text to the common name,
     * picture, badge and price fields.
     */
    class SaleViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private ImageView picIv;
        private ImageView picEvIv;
        private ImageView rankIv;
        private TextView rankTv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView numTv;
        public SaleViewHolder (View itemView) {
            super(itemView);
            rootview = itemView;
            rankIv = itemView.findViewById(R.id.item_sale_rank_iv);
            rankTv = itemView.findViewById(R.id.item_sale_rank_tv);
            picIv = itemView.findViewById(R.id.item_sale_pic_iv);
            picEvIv = itemView.findViewById(R.id.item_sale_pic_ev_iv);
            nameTv = itemView.findViewById(R.id.item_sale_name_tv);
            priceTv = itemView.findViewById(R.id.item_sale_price_tv);
            numTv = itemView.findViewById(R.id.item_sale_num_tv);
        }

        public void onBind(int position){
            NcData item = dataList.get(position);
            // NEWCAR_LIST_RECOMMEND is 0, so positions 0 to 2 show the rank-1, rank-2 and rank-3
            // icons and leave rankTv as it was. From position 3 on, the icon is hidden and rankTv
            // shows position + 1: position 3 shows "4" and position 9 shows "10".
            if (position==NEWCAR_LIST_RECOMMEND){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_1);
            } else if (position==1){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_2);
            } else if (position==2){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_3);
            } else {
                rankIv.setVisibility(View.GONE);
                String ranking = String.valueOf(position+1);
                rankTv.setText(ranking);
            }
            nameTv.setText(item.GetModelName());
            if(!item.GetImg().isEmpty()) {
                // 設定圓角
                RequestOptions options = new RequestOptions();

                Glide.with(mContext).load(item.GetImg())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(picIv);
            } else {
                Glide.with(mContext).clear(picIv);
                picIv.setImageDrawable(null);
            }
            if (item.bIsPowerOfEv()) {
                picEvIv.setVisibility(View.VISIBLE);
            } else {
                picEvIv.setVisibility(View.GONE);
            }
            priceTv.setText(item.GetPriceRange());
            numTv.setText(item.GetSalesVolume());

            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemClick(position, item.GetUID());
                }
            });
        }
    }

    /**
     * Popularity ranking row. It has the same rank marker, picture and badge as sales rows but no
     * volume field.
     */
    class PopularViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private ImageView rankIv;
        private TextView rankTv;
        private ImageView picIv;
        private ImageView picEvIv;
        private TextView nameTv;
        private TextView priceTv;
        public PopularViewHolder (View itemView) {
            super(itemView);
            rootview = itemView;
            rankIv = itemView.findViewById(R.id.item_popular_rank_iv);
            rankTv = itemView.findViewById(R.id.item_popular_rank_tv);
            picIv = itemView.findViewById(R.id.item_popular_pic_iv);
            picEvIv = itemView.findViewById(R.id.item_popular_pic_ev_iv);
            nameTv = itemView.findViewById(R.id.item_popular_name_tv);
            priceTv = itemView.findViewById(R.id.item_popular_price_tv);
        }

        public void onBind(int position){
            NcData item = dataList.get(position);
            // Same rank rule as the sales row: positions 0 to 2 get icons, and position 4 shows
            // "5" in rankTv.
            if (position == NEWCAR_LIST_RECOMMEND){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_1);
            } else if (position == 1){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_2);
            } else if (position == 2){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_3);
            } else {
                rankIv.setVisibility(View.GONE);
                String ranking = String.valueOf(position+1);
                rankTv.setText(ranking);
            }
            nameTv.setText(item.GetModelName());
            if(!item.GetImg().isEmpty()) {
                // 設定圓角
                RequestOptions options = new RequestOptions();

                Glide.with(mContext).load(item.GetImg())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(picIv);
            } else {
                Glide.with(mContext).clear(picIv);
                picIv.setImageDrawable(null);
            }
            if (item.bIsPowerOfEv()) {
                picEvIv.setVisibility(View.VISIBLE);
            } else {
                picEvIv.setVisibility(View.GONE);
            }
            priceTv.setText(item.GetPriceRange());

            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemClick(position, item.GetUID());
                }
            });
        }
    }

    /**
     * Value ranking row. It adds dropTv, which shows GetDepreciationRate as a percentage.
     */
    class ValueViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private ImageView picIv;
        private ImageView picEvIv;
        private ImageView rankIv;
        private TextView rankTv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView dropTv;
        public ValueViewHolder (View itemView) {
            super(itemView);
            rootview = itemView;
            rankIv = itemView.findViewById(R.id.item_value_rank_iv);
            rankTv = itemView.findViewById(R.id.item_value_rank_tv);
            picIv = itemView.findViewById(R.id.item_value_pic_iv);
            picEvIv = itemView.findViewById(R.id.item_value_pic_ev_iv);
            nameTv = itemView.findViewById(R.id.item_value_name_tv);
            priceTv = itemView.findViewById(R.id.item_value_price_tv);
            dropTv = itemView.findViewById(R.id.item_value_drop_tv);
        }

        public void onBind(int position){
            NcData item = dataList.get(position);
            if (position == NEWCAR_LIST_RECOMMEND){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_1);
            } else if (position == 1){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_2);
            } else if (position == 2){
                rankIv.setVisibility(View.VISIBLE);
                rankIv.setImageResource(R.drawable.icon_rank_3);
            } else {
                rankIv.setVisibility(View.GONE);
                String ranking = String.valueOf(position+1);
                rankTv.setText(ranking);
            }
            nameTv.setText(item.GetModelName());
            if(!item.GetImg().isEmpty()) {
                // 設定圓角
                RequestOptions options = new RequestOptions();

                Glide.with(mContext).load(item.GetImg())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(picIv);
            } else {
                Glide.with(mContext).clear(picIv);
                picIv.setImageDrawable(null);
            }
            if (item.bIsPowerOfEv()) {
                picEvIv.setVisibility(View.VISIBLE);
            } else {
                picEvIv.setVisibility(View.GONE);
            }
            priceTv.setText(item.GetPriceRange());
            // "%.1f" keeps one decimal and "%%" writes a literal percent sign, so 12.34 becomes
            // "12.3%". The default locale is used, so the decimal separator can differ by device
            // settings.
            dropTv.setText(String.format("%.1f%%", item.GetDepreciationRate()));

            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemClick(position, item.GetUID());
                }
            });
        }
    }

    /**
     * Top-like row: name, GetPriceUp text, GetHotContent text and picture. It has no rank marker,
     * no EV badge and no empty-URL branch.
     */
    class TopLikeViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private TextView NameTv;
        private TextView PriceTv;
        private TextView HotTextTv;
        private ImageView PicIv;
        public TopLikeViewHolder (View itemView) {
            super(itemView);
            rootview = itemView;
            NameTv = itemView.findViewById(R.id.item_toplike_name_tv);
            PriceTv = itemView.findViewById(R.id.item_toplike_price_tv);
            PicIv = itemView.findViewById(R.id.item_toplike_pic_iv);
            HotTextTv = itemView.findViewById(R.id.item_toplike_hot_tv);
        }

        public void onBind(int position){
            NcData item = dataList.get(position);
            NameTv.setText(item.GetModelName());
            PriceTv.setText(item.GetPriceUp());
            HotTextTv.setText(item.GetHotContent());

            // Unlike the other list holders, this loads GetImg() whatever it holds. It uses the
            // same crop, 30 px corners and bypassed caches.
            RequestOptions options = new RequestOptions();
            Glide.with(mContext).load(item.GetImg())
                    .apply(options)
                    .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(PicIv);

            // Row taps report the bind-time position and the entry's UID, the same as in the other
            // list holders.
            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onListItemClick(position, item.GetUID());
                }
            });
        }
    }
}
