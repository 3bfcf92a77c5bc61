/*
 * Shows a QR-code scanner whose view and result handling are chosen by the integer extra
 * code_type, read in initViews. The layout holds four scanner views, and types 1, 2 or 4, 3 and 5
 * each make one of them visible. onStart, onStop and onDestroy repeat the same mapping to start,
 * stop and destroy only that view's camera. A decoded string is broadcast (1, 3), passed to the
 * transaction detail screen (2) or returned to the caller (4, 5), and the activity then finishes.
 * Any other type shows no scanner and starts no camera.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseActivity;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

/**
 * 扫描页
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview_panasonic)
    QRCodeView zxingview_panasonic;
    @BindView(R.id.zxingview_refund)
    QRCodeView zxingview_refund;
    @BindView(R.id.zxingview_sn)
    QRCodeView zxingview_sn;
    @BindView(R.id.zxingview_normal)
    QRCodeView zxingview_normal;


    /**
     * Scan mode taken from code_type; it defaults to 0, which matches no case in any switch.
     */
    private int type;

    // Registers this activity as the scan delegate and starts scanning on the given view
    private void beginScan(QRCodeView mQRCodeView) {
        // Setting the delegate routes decoded text to onScanQRCodeSuccess and camera-open failures
        // to onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {


        // A missing extra gives 0, so no scanner is made visible and onStart starts none.
        type = getIntent().getIntExtra("code_type",
                0);
        switch (type) {
            case 1:
                setTitle(getString(R.string.platform_scan));
                zxingview_panasonic.setVisibility(View.VISIBLE);
                break;
            case 2:
            // Types 2 and 4 share the refund scanner view and differ only in what
            // onScanQRCodeSuccess does with the result.
            case 4:
                setTitle(getString(R.string.refund_scan));
                zxingview_refund.setVisibility(View.VISIBLE);
                break;
            case 3:
                setTitle(getString(R.string.sn_scan));
                zxingview_sn.setVisibility(View.VISIBLE);
                break;
            case 5:
                setTitle(getString(R.string.device_activation_scan));
                zxingview_normal.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only the scanner chosen by type is destroyed, matching the one that onStart started.
        switch (type) {
            case 1:
                zxingview_panasonic.onDestroy();
                break;
            case 2:
            case 4:
                zxingview_refund.onDestroy();
                break;
            case 3:
                zxingview_sn.onDestroy();
                break;
            case 5:
                zxingview_normal.onDestroy();
                break;
            default:
                break;
        }
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The screen closes without setResult, so a caller waiting for a result (types 4 and 5)
        // gets the default canceled result.
        ToastUtils.show((CharSequence) getString(R.string.scan_tip2));
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.log(result);
        switch (type) {
            case 1:
                // Type 1 reports the code by broadcast to any receiver registered for this action,
                // not by returning a result.
                Intent mrtpoIntent = new Intent("com.alberix.huilaidian.merchant.action.scan.list");
                mrtpoIntent.putExtra(OperatorFuncs.SCAN_RESULT, result);
                sendBroadcast(mrtpoIntent);
                finish();
                break;
            case 2:
                // The scanned text goes on to the transaction detail screen, and the scanner
                // finishes, so back from the detail skips past it.
                Intent i = new Intent(this, TransactionDetailActivity.class);
                i.putExtra(OperatorFuncs.SCAN_RESULT, result);
                startActivity(i);
                finish();
                break;
            case 3:
                Intent intent = new Intent("com.alberix.huilaidian.merchant.action_scan_sn");
                intent.putExtra(OperatorFuncs.SCAN_RESULT, result);
                sendBroadcast(intent);
                finish();
                break;
            case 4:
                // Types 4 and 5 return the text through setResult, which only a caller that
                // started this screen for a result receives.
                Intent mrtpoIntent2 = new Intent();
                mrtpoIntent2.putExtra(OperatorFuncs.SCAN_RESULT, result);
                setResult(RESULT_OK, mrtpoIntent2);
                finish();
                break;
            case 5:
                Intent intent2 = new Intent();
                intent2.putExtra(OperatorFuncs.SCAN_RESULT, result);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts on every onStart, so returning to the screen after it was stopped
        // resumes scanning.
        switch (type) {
            case 1:
                beginScan(zxingview_panasonic);
                break;
            case 2:
            case 4:
                beginScan(zxingview_refund);
                break;
            case 3:
                beginScan(zxingview_sn);
                break;
            case 5:
                beginScan(zxingview_normal);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // Only the chosen view's camera is stopped; the other three views were never started.
        switch (type) {
            case 1:
                zxingview_panasonic.stopCamera();
                break;
            case 2:
            case 4:
                zxingview_refund.stopCamera();
                break;
            case 3:
                zxingview_sn.stopCamera();
                break;
            case 5:
                zxingview_normal.stopCamera();
                break;
            default:
                break;
        }
        super.onStop();
    }
}
