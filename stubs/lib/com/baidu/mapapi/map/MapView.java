// Stand-in for the Baidu map SDK's MapView: a plain View showing its BaiduMap, with no tiles. It
// draws, by a linear projection around the map centre, the polylines as lines, the markers as
// dots, the shown info window's view above its point and, when shown, the zoom controls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        postInvalidate();
    }

    public void onDestroy() {
        map.clear();
    }

    // Pixels per degree: at zoom level z the world's 256 * 2^z pixels span 360 degrees.
    private double scale() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2f + (p.longitude - map.getCenter().longitude) * scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2f - (p.latitude - map.getCenter().latitude) * scale());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF34502E : 0xFFF2EFE9);
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                List<LatLng> points = line.getPoints();
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                canvas.drawCircle(x(((Marker) o).getPosition()), y(((Marker) o).getPosition()), 8, paint);
            }
        }
        InfoWindow w = map.getInfoWindow();
        if (w != null) {
            View v = w.getView();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(unspecified, unspecified);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate(x(w.position) - v.getMeasuredWidth() / 2f, y(w.position) + w.yOffset - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
        }
        // These are only drawn text: touching them changes nothing, unlike the real map's zoom
        // buttons, which zoom the map.
        if (zoomControlsShown) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(32);
            canvas.drawText("+  -", getWidth() - 80, getHeight() - 20, paint);
        }
    }
}
