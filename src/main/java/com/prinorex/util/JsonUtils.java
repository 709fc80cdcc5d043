/*
 * Turns JSON bytes or streams into objects through one shared Jackson mapper. Byte input is
 * wrapped in a stream, read whole into a string, then bound to the requested class. Read and parse
 * errors are printed and become null, so callers see null for null input, bad JSON or I/O failure
 * alike.
 */
package com.prinorex.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON工具类
 * 使用jackson将json与实体进行转换
 */
public class JsonUtils {

    /**
     * Shared by every call; JSON fields with no matching property are skipped instead of failing
     * the read.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T toBean(Class<T> clazz, InputStream jsonStream) {
        T bean = null;
        try {
            bean = parse(jsonStream, clazz, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A non-null type wins: a new instance is built. With only value, its fields are overwritten
     * in place. With neither, null is returned. closeQuietly closes the reader, and with it the
     * stream, on every path.
     */
    private static <T> T parse(InputStream inputStream, Class<T> type, T value) throws IOException {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream);

            String content = IOUtils.toString(reader);

            if (type != null) {
                return MAPPER.readValue(content, type);
            }

            if (value != null) {
                return MAPPER.readerForUpdating(value).readValue(content);
            }

            return null;
        } catch (SSLHandshakeException e) {
            throw new SSLHandshakeException("You can disable certificate checking by setting ignoreCertificateErrors on GitlabHTTPRequestor");
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    public static <T> T toBean(Class<T> clazz, byte[] data) {
        return data == null ? null : toBean(clazz, new ByteArrayInputStream(data));
    }

    /**
     * Null input, or data that does not read as the array, gives null; otherwise a new list holding
     * the array's elements.
     */
    public static <T> List<T> getList(Class<T[]> clazz, byte[] json) {
        List<T> list = null;
        if (json != null) {
            list = new ArrayList();
            T[] arr = toBean(clazz, json);
            if (arr == null) {
                return null;
            }
            // Arrays.asList is a fixed-size view, so its elements are copied into the ArrayList to
            // give callers a list they can grow.
            list.addAll(Arrays.asList(arr));
        }
        return list;
    }

}
