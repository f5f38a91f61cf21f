// Stand-in for xUtils 2's RequestParams: request headers plus body parameters (text, or files sent as
// multipart/form-data), kept in the order they were added.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

    private List<Header> headers = new ArrayList<>();
    private List<String> bodyNames = new ArrayList<>();
    // String (may be null) or File, same index as bodyNames
    private List<Object> bodyValues = new ArrayList<>();
    private String boundary;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyNames.add(name);
        bodyValues.add(value);
    }

    public void addBodyParameter(String key, File file) {
        bodyNames.add(key);
        bodyValues.add(file);
    }

    public List<Header> getHeaders() {
        return headers;
    }

    private boolean hasFile() {
        for (Object value : bodyValues) {
            if (value instanceof File)
                return true;
        }
        return false;
    }

    public String getContentType() {
        if (!hasFile())
            return "application/x-www-form-urlencoded; charset=UTF-8";
        if (boundary == null)
            boundary = UUID.randomUUID().toString().replace("-", "");
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeBody(OutputStream out) throws IOException {
        if (!hasFile()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bodyNames.size(); i++) {
                if (i > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(bodyNames.get(i), "UTF-8"));
                Object value = bodyValues.get(i);
                if (value != null)
                    sb.append('=').append(URLEncoder.encode((String) value, "UTF-8"));
            }
            out.write(sb.toString().getBytes("UTF-8"));
            return;
        }
        getContentType();
        for (int i = 0; i < bodyNames.size(); i++) {
            Object value = bodyValues.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(bodyNames.get(i)).append('"');
            if (value instanceof File) {
                head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream((File) value);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1)
                        out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                if (value != null)
                    head.append(value);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
