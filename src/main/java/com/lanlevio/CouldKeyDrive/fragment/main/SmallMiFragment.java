/*
 * Shows a pull-to-refresh ListView whose header holds an image banner and a five-item service
 * grid, above a paged list of articles. On creation the list and banners are first filled from the
 * local DAO caches. Then a chain of requests runs: the banner request, on success or on a server
 * error, asks for list page 1. A page-1 list response then asks for the day counts (HttpDay) that
 * feed the grid and unlock its items. Scrolling to the bottom loads further pages through the
 * shared page and isLoadmore fields, and results returned from the grid's activities write new day
 * counts into smallDayMap.
 */
package com.lanlevio.CouldKeyDrive.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.CheckCarActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.DriveResetActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.InsuranceActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance.MaintenListActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance.MaintenanceActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.query.QueryillegalActivity;
import com.lanlevio.CouldKeyDrive.activity.web.WebSmallActivity;
import com.lanlevio.CouldKeyDrive.adapter.SmalListAdapter;
import com.lanlevio.CouldKeyDrive.adapter.SmallGridAdapter;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseFragment;
import com.lanlevio.CouldKeyDrive.beans.SmallBannerList;
import com.lanlevio.CouldKeyDrive.beans.SmallBannerResponse;
import com.lanlevio.CouldKeyDrive.beans.SmallDayMap;
import com.lanlevio.CouldKeyDrive.beans.SmallDayResponse;
import com.lanlevio.CouldKeyDrive.beans.SmallList;
import com.lanlevio.CouldKeyDrive.beans.SmallListResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dao.SmallBannerDao;
import com.lanlevio.CouldKeyDrive.dao.SmallListDao;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.view.banner.SimpleImageBanner;
import com.lanlevio.CouldKeyDrive.view.gridview.GridViewForScrollView;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.pulllayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallMiFragment extends BaseFragment{

    /**
     * Banner data. It is replaced wholesale by the cache query or by a response list, so it can
     * become null when the cache has nothing.
     */
    private List<SmallBannerList> bannerLists = new ArrayList<>();
    /**
     * Image URLs rebuilt by setViewPager in the same order as bannerLists, so banner position i
     * matches bannerLists.get(i).
     */
    private List<String> bannerlist;
    private ImageLoader imageloader=ImageLoader.getInstance();
    private View decorView;
    private ListView small_listview;
    /**
     * Rows backing smalListAdapter. Because of the header view, ListView position p shows
     * lists.get(p-1).
     */
    private List<SmallList> lists=new ArrayList<>();
    private SmalListAdapter smalListAdapter;
    //小米秘书
    private SmallDayMap smallDayMap;
    private SmallGridAdapter smallGridAdapter;
    private GridViewForScrollView small_gridview;
    /**
     * Current page. Every ListCallBack reads this field, not the argument passed to HttpList, to
     * decide whether a response is the first page or a later one.
     */
    private int page=1;
    private int pagenum=10;
    /**
     * True while a load-more request is in flight. Each ListCallBack path resets it, so at most
     * one extra page is requested at a time.
     */
    private boolean isLoadmore=false;
    private PullRefreshLayout SmallRefresh;

    private SimpleImageBanner banner;
    private RoundCornerIndicaor indicator_square;

    /**
     * Footer view, shown when no further page is expected or a list request returns a failure
     * code.
     */
    private View nomoreview;
    private HttpModel SmallModel =new HttpModelImpl();

    /**
     * The two parameters are not used; a plain instance is returned.
     */
    public static SmallMiFragment newInstance(String param1, String param2) {
        return new SmallMiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        decorView = inflater.inflate(R.layout.fragment_small_mi, container, false);
        // initView must run before getLocationData and the request chain, because both use the
        // adapters and views it creates.
        initTitle(decorView);
        initView(decorView);
        SetOnclick();
        getLocationData();
        // The spinner stays on until a ListCallBack arrives, or until the banner request fails
        // with a network error.
        SmallRefresh.setRefreshing(true);
        SmallModel.HttpGetNoLoading(getActivity(), Contants.SMALLBANNERURL,
                new BannerCallBack());
        return decorView;
    }


    private void initView(View decorView) {
        title_text.setText(CommonUtil.getString(R.string.main_tab_text_smallmi));
        View topview=View.inflate(getContext(),R.layout.small_listtop_layout,null);
        nomoreview=View.inflate(getContext(),R.layout.list_nomore_layout,null);
        nomoreview.setVisibility(View.GONE);
        banner= (SimpleImageBanner) topview.findViewById(R.id.banner);
        indicator_square= (RoundCornerIndicaor) topview.findViewById(R.id.indicator_circle_stroke);
        // The banner height is the screen width divided by 3.1846153; e.g. a width of 1080 gives
        // 339 after the int cast.
        int itemHeight= (int) (MyApplication.SCREEN_WIDTH/3.1846153);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.SCREEN_WIDTH, itemHeight));
        small_gridview= (GridViewForScrollView) topview.findViewById(R.id.small_gridview);
        // smallDayMap is still null here; DayCallBack later passes the filled map to the adapter
        // through notfitDataChange.
        smallGridAdapter=new SmallGridAdapter(getActivity(),smallDayMap);
        small_gridview.setAdapter(smallGridAdapter);
        SmallRefresh= (PullRefreshLayout) decorView.findViewById(R.id.SmallRefresh);
        small_listview= (ListView) decorView.findViewById(R.id.small_listview);
        smalListAdapter=new SmalListAdapter(getActivity(),lists);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        small_listview.addHeaderView(topview);
        small_listview.addFooterView(nomoreview);
        small_listview.setAdapter(smalListAdapter);
        initRefresh();

    }

    private void SetOnclick() {
        small_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header, position lists.size()+1 the footer
                if(position>0&&lists.size()!=position-1&&lists.size()!=0) {
                    // The row index is position-1, e.g. tapping position 3 opens lists.get(2). Its
                    // image and detail URLs are built by prefixing constants to the row's image
                    // path and id.
                    Intent intent = new Intent(getActivity(), WebSmallActivity.class);
                    intent.putExtra("typeid",0);
                    intent.putExtra("title",lists.get(position-1).getTitle());
                    intent.putExtra("imgurl",Contants.SMLISTIMGURL + lists.get(position-1).getImageUrl());
                    intent.putExtra("content",lists.get(position-1).getSummary());
                    intent.putExtra("data",Contants.SMBANNERURL + lists.get(position-1).getId());
                    startActivity(intent);
                }
            }
        });
        small_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Grid positions map to fixed screens. The request codes used here (1, 5, 3, 4)
                // are the ones onActivityResult matches to update the matching day count.
                switch (position) {
                    case 0:
                        //违章查询
                        intent=new Intent(getActivity(), QueryillegalActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                       //保险
                        intent=new Intent(getActivity(), InsuranceActivity.class);
                        // Grid clicks for items 1 to 4 do nothing until HttpDay has filled
                        // smallDayMap.
                        if(smallDayMap!=null) {
                            // typeid is 1 when the insurance day count is 0 and 2 otherwise, so
                            // the insurance screen gets a different mode for each case.
                            if (smallDayMap.getInsuranceDays() == 0) {
                                intent.putExtra("typeid",1);
                            } else {
                                intent.putExtra("typeid",2);
                            }
                            startActivityForResult(intent, 1);
                        }
                        break;
                    case 2:
                        //维护
                        if(smallDayMap!=null) {
                            // With no maintenance days the entry screen opens for a result (code
                            // 5). Otherwise the list screen opens without a result, so no count is
                            // updated on return.
                            if (smallDayMap.getMaintainDays()== 0) {
                                intent = new Intent(getActivity(), MaintenanceActivity.class);
                                intent.putExtra("typeid",3);
                                startActivityForResult(intent, 5);
                            } else {
                                intent = new Intent(getActivity(), MaintenListActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                    case 3:
                        //驾照换证
                        if(smallDayMap!=null) {
                            intent = new Intent(getActivity(), DriveResetActivity_out.class);
                            startActivityForResult(intent, 3);
                        }
                        break;
                    case 4:
                        //车辆年检
                        if(smallDayMap!=null) {
                            intent = new Intent(getActivity(), CheckCarActivity_out.class);
                            startActivityForResult(intent, 4);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled. The "data" extra must be a numeric string, since
        // Integer.parseInt throws on anything else, and these requests are only launched while
        // smallDayMap is non-null.
        if(resultCode==IntentUtil.OK) {
            switch (requestCode) {
                case 1:
                    //保险
                    smallDayMap.setInsuranceDays(Integer.parseInt(data.getStringExtra("data")));
                    break;
                case 3:
                    //驾照
                    smallDayMap.setLicenseDays(Integer.parseInt(data.getStringExtra("data")));
                    break;
                case 4:
                    //验车
                    smallDayMap.setValidateCarDays(Integer.parseInt(data.getStringExtra("data")));
                    break;
                case 5:
                    //维护
                    smallDayMap.setMaintainDays(Integer.parseInt(data.getStringExtra("data")));
                    break;
            }
            // The adapter is set again, then notified, so the grid redraws with the day count just
            // written into smallDayMap.
            small_gridview.setAdapter(smallGridAdapter);
            smallGridAdapter.notifyDataSetChanged();
        }
    }

    private void initRefresh() {
        SmallRefresh.setRefreshStyle(0);
        SmallRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh hides the footer and resets page to 1. The next list response is
                // then treated as the first page (cached, list cleared, day counts fetched), and
                // the banner-then-list chain restarts.
                nomoreview.setVisibility(View.GONE);
                page=1;
                SmallModel.HttpGetNoLoading(getActivity(), Contants.SMALLBANNERURL,
                        new BannerCallBack());

            }
        });
        small_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The footer counts as the last item, so this fires when the user stops
                        // scrolling with the footer in view.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // A count that is a nonzero multiple of pagenum means the last page
                            // came back full, so another may exist; e.g. 20 items requests page 3,
                            // while 25 or 0 shows the footer instead.
                            if(lists.size()%pagenum==0&&lists.size()!=0) {
                                // The guard drops repeat idle events while a page request is
                                // pending. page is bumped before the request and rolled back by
                                // ListCallBack on failure.
                                if (!isLoadmore) {
                                    isLoadmore = true;
                                    page++;
                                    HttpList(page, pagenum);
                                }
                            }else{
                                nomoreview.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    /**
     * Builds the URL list and a matching index list for the banner, starts auto-scrolling, and
     * sizes the indicator to the banner count. Callers must ensure bannerLists is non-null.
     */
    private void setViewPager() {
        bannerlist=new ArrayList<>();
        List<Integer> list=new ArrayList<>();
        for(int i=0;i<bannerLists.size();i++) {
            bannerlist.add(bannerLists.get(i).getImageUrl());
            list.add(i);
        }
        banner.setData(bannerlist);
        banner.setSource(list).startScroll();
        indicator_square.setViewPager(banner.getViewPager(),bannerLists.size());
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // A banner tap opens the web screen with the item's alt memo as "data", its image
                // URL prefixed with a constant, and a fixed title string.
                Intent webintent=new Intent(getActivity(),WebSmallActivity.class);
                webintent.putExtra("data",bannerLists.get(position).getAltMemo());
                webintent.putExtra("typeid",0);
                webintent.putExtra("imgurl",Contants.CARADDRESS+bannerLists.get(position).getImageUrl());
                webintent.putExtra("title",CommonUtil.getString(R.string.small_grid_deatil));
                startActivity(webintent);

            }

        });

    }



    private void getLocationData() {
        // The DAO is queried twice, once for the null check and once for the rows, which are
        // appended to whatever lists already holds.
        if(SmallListDao.getInstance(getActivity()).querySmallListDatas()!=null)
            lists.addAll(SmallListDao.getInstance(getActivity()).querySmallListDatas());
        if(lists.size()!=0) {
            // The adapter is only set again when the cache held rows; an empty cache leaves the
            // list as initialised.
            small_listview.setAdapter(smalListAdapter);
            smalListAdapter.notifyDataSetChanged();
        }


        // This replaces the initial empty ArrayList with the cached result, which may be null;
        // setViewPager is then skipped.
        bannerLists= SmallBannerDao.getInstance(getActivity()).querySmallBannerDatas();
        if(bannerLists!=null)
            setViewPager();

    }




    private class BannerCallBack implements OnCallBackListener{

        @Override
        public void onSuccess(String data) {
            // The raw response string is parsed into a response object whose code decides the
            // branch below.
            SmallBannerResponse smallBannerResponse= JsonParser.praseSmallBannerResponse(data);
            // A code of 1 means success. Only then is the raw JSON written to the cache; otherwise
            // the banners shown stay as they are.
            if(smallBannerResponse.getCode()==1) {
                // The old list is cleared, then replaced by the response list, and setViewPager
                // rebuilds the banner from it.
                if(bannerLists!=null)
                    bannerLists.clear();
                bannerLists=smallBannerResponse.getData().getList();
                SmallBannerDao.getInstance(getActivity()).updateSmallBannerData(data,true);
                setViewPager();
            }else{
                showShortToast(smallBannerResponse.getMsg(),R.mipmap.cuo);
            }
            // Page 1 of the list is requested whether or not the banner code was 1, so a banner
            // failure does not block the list.
            HttpList(1,pagenum);
        }

        @Override
        public void onError(VolleyError error) {
            // A request error still continues the chain to the list, keeping the banners from the
            // cache.
            HttpList(1,pagenum);
        }

        @Override
        public void onErrorNet() {
            // A network failure stops the chain here: the spinner is cleared and neither the list
            // nor the day counts are requested.
            SmallRefresh.setRefreshing(false);
        }
    }
    /**
     * Posts the stored user and car ids, each defaulting to an empty string, to fetch the
     * remaining-day counts for the grid. It is only called after a page-1 list response.
     */
    private void HttpDay() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        params.put("carId",SPUtil.instance().getStringKey("carid",""));
        SmallModel.HttpPostNoLoading(getActivity(), Contants.SMALLMSGURL, params,
                new DayCallBack());
    }
    private class DayCallBack implements OnCallBackListener {

        @Override
        public void onSuccess(String data) {
            SmallDayResponse smallDayResponse= JsonParser.praseSmallDayResponse(data);
            // This replaces smallDayMap, which enables the grid clicks on items 1 to 4.
            smallDayMap=smallDayResponse.getData().getSmallDayMap();
            smallGridAdapter.notfitDataChange(smallDayMap);
        }

        /**
         * Errors leave smallDayMap unchanged; on a first load it stays null, so grid items 1 to 4
         * stay inert.
         */
        @Override
        public void onError(VolleyError error) {
        }
        @Override
        public void onErrorNet() {
        }
    }

    /**
     * page and rows are sent as decimal strings, e.g. page 2 with 10 rows requests items 11 to 20.
     */
    private void HttpList(int page,int rows) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("rows",rows+"");
        SmallModel.HttpPostNoLoading(getActivity(), Contants.SMALLISTURL, params,
                new ListCallBack());
    }

    private class ListCallBack implements OnCallBackListener{

        @Override
        public void onSuccess(String data) {
            // The guard and spinner are reset first, so every outcome lets the next scroll or
            // refresh start a new request.
            isLoadmore=false;
            SmallRefresh.setRefreshing(false);
            SmallListResponse smallListResponse= JsonParser.praseSmallListResponse(data);
            if(smallListResponse.getCode()==1) {
                // On page 1 the raw JSON replaces the cached list and lists is cleared before the
                // new rows are appended. Later pages append without clearing.
                if(page==1){
                    SmallListDao.getInstance(getActivity()).updateSmallListData(data,true);
                    lists.clear();
                    HttpDay();
                }
                // This assumes getData().getList() is non-null whenever the code is 1. The adapter
                // receives the whole accumulated list.
                lists.addAll(smallListResponse.getData().getList());
                small_listview.setVisibility(View.VISIBLE);
                smalListAdapter.nofitydata(lists);
            }else {
                // On a failure code the footer is shown and a message is displayed. Page 1 still
                // fetches the day counts, while a later page steps back, e.g. a failed page 3 sets
                // page to 2, so the next bottom scroll retries page 3.
                nomoreview.setVisibility(View.VISIBLE);
                showShortToast(smallListResponse.getMsg(),R.mipmap.cuo);
                if (page == 1) {
                    HttpDay();
                } else {
                    page--;
                }
            }

        }

        @Override
        public void onError(VolleyError error) {
            isLoadmore=false;
            SmallRefresh.setRefreshing(false);
            // As with a failure code, page 1 still triggers HttpDay, while a later page is rolled
            // back so it can be requested again.
            if(page==1){
                HttpDay();
            }else{
                page--;
            }
        }

        /**
         * As in onError, the guard and the spinner are reset and a next page is rolled back.
         */
        @Override
        public void onErrorNet() {
            // Unlike onError, a page-1 network failure does not call HttpDay, so the day counts
            // are not fetched.
            isLoadmore=false;
            SmallRefresh.setRefreshing(false);
            if(page!=1){
                page--;
            }
        }
    }

}
