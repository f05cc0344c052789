/*
 * Turns a map marker's position into a readable place description on a background thread and
 * passes the outcome to a UiCallBack on the UI thread. doInBackground takes the marker as its
 * first parameter and asks the platform Geocoder for one address. It writes the description into
 * the marker's snippet and packs it into an MSG tagged with Location.GEOCODE_ROUTECODE that
 * carries the marker. onPostExecute hands that MSG to the callback.
 */
package com.renlanor.liantong.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renlanor.liantong.Location;
import com.renlanor.liantong.R;
import com.renlanor.liantong.UiCallBack;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;

import java.io.IOException;

public class GeoCodeResolution extends AsyncTask
{
    private final String TAG=GeoCodeResolution.class.getSimpleName();

    private Context mContext;
    private Geocoder coder;
	private UiCallBack call;
	
	private MSG result;

    public GeoCodeResolution(Context context,UiCallBack ui)
    {
        mContext=context;
        call=ui;
        coder = new Geocoder(context);
    }


    @Override
    protected Object doInBackground(Object... params)
    {
        // With no marker, null is returned, and onPostExecute forwards null to the callback.
        if (params==null||params.length<1||params[0]==null)return null;

        Marker marker=(Marker)params[0];
        LatLng latlng=marker.getPosition();
        try
        {
            // get(0) throws IndexOutOfBoundsException when the geocoder finds no address, and the
            // catch below turns that into a failure message.
            Address address = coder.getFromLocation(latlng.latitude, latlng.longitude, 1 ).get(0);

            // Code starts at 0 and becomes 1 only once a description has been built.
            result=new MSG(0,"",Location.GEOCODE_ROUTECODE);
            result.setExtraPara(marker);
            if (address!=null)
            {
                StringBuffer sbaddress=new StringBuffer();
                // StringBuffer appends a null part as the text "null".
                sbaddress.append(address.getAdminArea()).append(address.getSubLocality()).append(address.getFeatureName()).append("附近");
                marker.setSnippet(sbaddress.toString());
                result.setMsg(sbaddress.toString());
                result.setCode(1);
            }


        }
        catch (NullPointerException | IndexOutOfBoundsException | IOException e)
        {
            LogUtil.logE(TAG,"failed to  resolute the location!");

            // result is still null when the failure came before it was created, as in
            // getFromLocation, so the marker is attached here too.
            if (result==null)
            {
                result=new MSG(0,"",Location.GEOCODE_ROUTECODE);
                result.setExtraPara(marker);
            }
            result.setCode(0);
            result.setMsg(mContext.getResources().getString(R.string.location_resolution_failed));
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object response)
    {
        //在这里通过监听器实现回调
        call.uiCall(response);
    }
}
