/*
 * Hosts a ZBar camera scanner whose preview sits under a black cover layer that fades out when the
 * camera starts and fades back in when it stops. onResume and onPause drive startCamera and
 * stopCamera, so the camera runs only while the fragment is resumed. Each decoded barcode goes to
 * handleResult, which classifies the text with Utils and forwards it to the callback registered
 * through setScanResultCallback. That registration has to happen before the first scan result
 * arrives.
 */
package com.android.scanutility.scan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.scanutility.Utils;

import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Implementing ResultHandler lets startCamera register this fragment to receive each decoded
 * barcode in handleResult.
 */
public class ScanFragment extends Fragment implements ZBarScannerView.ResultHandler {
    private AppCompatActivity mActivity;

    // 리스너 콜백
    public interface ScanResultCallback {
        void onScanResultCallback(String format, String result, String contentType);
    }

    /**
     * Assigned only in setScanResultCallback; handleResult calls it without a null check.
     */
    private ScanResultCallback mCallback;


    private ZBarScannerView mScannerView;
    /**
     * Black cover placed over the preview; its alpha hides the camera image while the camera is
     * stopped.
     */
    private LinearLayout linearLayout;

    /**
     * 사용될 Fragment 생성.
     */
    public static ScanFragment newInstance() {
        Bundle args = new Bundle();
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 스캐너 뷰 정의
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host activity to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        mActivity = (AppCompatActivity) getActivity();

        // 스캐너 객체 생성
        mScannerView = new ZBarScannerView(getActivity()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                ViewFinderView viewFinderView = new ViewFinderView(context);
                // ARGB color with alpha 0xEE, so the area outside the frame is almost opaque dark
                // gray.
                viewFinderView.setMaskColor(0xEE212121);
                viewFinderView.setBorderColor(Color.WHITE);
                viewFinderView.setLaserColor(Color.WHITE);
                viewFinderView.setLaserEnabled(true);
                // False lets the frame take a rectangular rather than square shape.
                viewFinderView.setSquareViewFinder(false);

                // 라운드 모서리 설정
                viewFinderView.setBorderCornerRounded(true);
                viewFinderView.setBorderCornerRadius(20);
                viewFinderView.setBorderStrokeWidth(10);
                return viewFinderView;
            }
        };

        // 배경 프레임 객체 생성
        createFrameBackground();

        // 스캐너뷰에 설정할 프로퍼티 정의
        List<BarcodeFormat> formats = BarcodeFormat.ALL_FORMATS;
        // Accepts every barcode format the library lists instead of a chosen subset.
        mScannerView.setFormats(formats);
        mScannerView.setFlash(false);
        mScannerView.setAutoFocus(true);
        mScannerView.setAspectTolerance(0.5f);

        // 뷰에 배경 프레임 객체 추가
        mScannerView.addView(linearLayout);

        return mScannerView;
    }

    /**
     * 배경 프레임 객체를 생성하는 함수.
     */
    private void createFrameBackground() {

        linearLayout = new LinearLayout(getActivity());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.BLACK);
    }

    /**
     * 카메라를 실행하는 함수.
     */
    public void startCamera() {
        // The view is null until onCreateView runs, so calls made earlier do nothing.
        if (mScannerView != null) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
            // Fading the cover to alpha 0 reveals the live preview once the camera has started.
            linearLayout.animate().alpha(0);
        }
    }

    /**
     * 카메라를 종료하는 함수.
     */
    public void stopCamera() {
        if (mScannerView != null) {
            // The cover fades back to opaque so the black layer again covers the preview once the
            // camera stops.
            linearLayout.animate().alpha(1);
            mScannerView.stopCamera();
        }
    }

    /**
     * 카메라가 화면에 나타났을때 발생하는 이벤트
     */
    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    /**
     * 카메라 화면이 사라졌을때 발생하는 이벤트
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * 바코드 스캔 후 바코드 확인 절차.
     * 스캔 결과를 콜백으로 전달.
     */
    @Override
    public void handleResult(Result result) {

        // 스캔 결과 텍스트
        String resultText = result.getContents();

        // Format Name
        String format = result.getBarcodeFormat().getName();

        // Content type
        String contentType = Utils.INSTANCE.checkDataFormat(resultText);

        // Logged at error level, so each scan shows up even with verbose logs filtered out.
        Log.e("SCAN", "FORMAT : " + format + "," + "CONTENT : " + resultText + "," + "TEXT TYPE : " + contentType );

        // Passes the format name, the raw text and the detected content type, in that order.
        mCallback.onScanResultCallback (format, resultText, contentType);


    }

    /**
     * 스캔 결과를 전달받을 부모 Activity 를 콜백으로 등록한다.
     *
     * @param activity ScanResultCallback 을 구현한 Activity
     */
    public void setScanResultCallback(AppCompatActivity activity) {
        // Throws ClassCastException if the activity does not implement ScanResultCallback.
        this.mCallback = (ScanResultCallback) activity;
    }


}
