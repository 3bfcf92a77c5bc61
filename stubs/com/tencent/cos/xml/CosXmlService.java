// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served. Keeps uploads on this machine
// (see CosLocalStore): an upload copies the source file into the store after the credentials are
// fetched, and a presigned URL is the file: URL of the stored object.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.PresignedUrlRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this stub an upload copies the source file into the local store and returns a file: URL with
 * HTTP code 200, while the Tencent COS SDK sends the object to the storage service; the config's
 * region and HTTPS flag are kept but no request here uses them.
 */
public class CosXmlService {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException {
        checkCredentials();
        File source = new File(request.getSrcPath() == null ? "" : request.getSrcPath());
        if (!source.isFile()) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "Source file not found: " + source, null);
        }
        try {
            File target = CosLocalStore.file(context, request.getBucket(), request.getCosPath());
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            copy(source, target, request.getProgressListener());
            PutObjectResult result = new PutObjectResult();
            result.httpCode = 200;
            result.accessUrl = CosLocalStore.url(target);
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage(), e);
        }
    }

    /** Uploads on a background thread and reports to the listener from there. */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        executor.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
                return;
            }
            listener.onSuccess(request, result);
        });
    }

    /**
     * Gives the plain file: URL of where the object would be stored, unsigned and without checking
     * that the object exists, whereas the Tencent COS SDK returns a signed URL of the storage
     * service.
     */
    public String getPresignedURL(PresignedUrlRequest request) throws CosXmlClientException {
        checkCredentials();
        try {
            return CosLocalStore.url(CosLocalStore.file(context, request.getBucket(), request.getCosPath()));
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, e.getMessage(), e);
        }
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    private void checkCredentials() throws CosXmlClientException {
        try {
            if (credentialProvider == null || credentialProvider.getCredentials() == null) {
                throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, "No credentials", null);
            }
        } catch (CosXmlClientException e) {
            throw e;
        } catch (Exception e) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, "Credentials unavailable: " + e.getMessage(), e);
        }
    }

    private static void copy(File source, File target, CosXmlProgressListener progress) throws IOException {
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) progress.onProgress(done, total);
            }
        }
    }
}
