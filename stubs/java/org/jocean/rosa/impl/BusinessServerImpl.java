/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.impl;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import com.alibaba.fastjson.JSON;

import org.jocean.event.api.EventReceiverSource;
import org.jocean.idiom.AnnotationWrapper;
import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.jocean.idiom.pool.BytesPool;
import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.api.TransactionPolicy;
import org.jocean.transportclient.http.HttpStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends each request bean to the address registered for its class (plus its @Path, with the
 * @PathParam values filled in, and its non-null @QueryParam fields as the query), using the HTTP
 * method of its @AnnotationWrapper and, for POST, the bean as a JSON body; reads the response with
 * fastjson.
 */
public class BusinessServerImpl implements BusinessServerAgent {
    private static final Logger LOG = LoggerFactory.getLogger(BusinessServerImpl.class);
    private static final Pattern TEMPLATE_PARAM = Pattern.compile("\\{([^}]+)\\}");

    private final HttpStack _httpStack;
    private final ExectionLoop _ioLoop;
    private final Map<Class<?>, String> _addresses = new ConcurrentHashMap<Class<?>, String>();

    public BusinessServerImpl(final BytesPool pool, final HttpStack httpStack, final EventReceiverSource source) {
        this._httpStack = httpStack;
        this._ioLoop = source.exectionLoop();
    }

    public void registerRequestType(final Class<?> requestType, final String address) {
        _addresses.put(requestType, address);
    }

    @Override
    public SignalTransaction createSignalTransaction() {
        return new SignalTransaction() {
            @Override
            public <CTX, RESP> void start(final Object request, final CTX ctx, final Class<RESP> respType,
                    final SignalReactor<CTX, RESP> reactor, final TransactionPolicy policy) {
                _ioLoop.submit(() -> exchange(request, ctx, respType, reactor, policy));
            }
        };
    }

    private <CTX, RESP> void exchange(final Object request, final CTX ctx, final Class<RESP> respType,
            final SignalReactor<CTX, RESP> reactor, final TransactionPolicy policy) {
        final String address = _addresses.get(request.getClass());
        RESP response = null;
        int failure = address == null ? FAILURE_NOT_REGISTERED : 0;
        if (address != null) {
            try {
                final String method = httpMethodOf(request.getClass());
                final byte[] body = HttpMethod.POST.equals(method) ? JSON.toJSONBytes(request) : null;
                final byte[] received = _httpStack.exchange(method, urlOf(address, request), body,
                        policy.maxRetryCount(), policy.timeoutFromActived(), new HttpStack.Listener() {
                        });
                response = JSON.parseObject(received, respType);
            } catch (Exception e) {
                failure = failureOf(e);
                LOG.warn("transaction for {} failed, detail: {}", request, ExceptionUtils.exception2detail(e));
            }
        }
        try {
            if (failure == 0) {
                reactor.onResponseReceived(ctx, response);
            } else {
                reactor.onTransactionFailure(ctx, failure);
            }
        } catch (Exception e) {
            LOG.warn("exception from reactor, detail: {}", ExceptionUtils.exception2detail(e));
        }
    }

    /** The reason code for an exception thrown by HttpStack.exchange or by reading the content. */
    static int failureOf(final Exception e) {
        return e instanceof SocketTimeoutException ? FAILURE_TIMEOUT
                : e instanceof HttpStack.StatusException ? FAILURE_HTTP_STATUS
                : e instanceof IOException ? FAILURE_IO
                : FAILURE_CONTENT;
    }

    private static String httpMethodOf(final Class<?> type) {
        final AnnotationWrapper wrapper = type.getAnnotation(AnnotationWrapper.class);
        final HttpMethod method = wrapper == null ? null : wrapper.value().getAnnotation(HttpMethod.class);
        return method == null ? HttpMethod.GET : method.value();
    }

    private static String urlOf(final String address, final Object request) throws Exception {
        final StringBuilder url = new StringBuilder(address);
        final Path path = request.getClass().getAnnotation(Path.class);
        if (path != null) {
            final Matcher matcher = TEMPLATE_PARAM.matcher(path.value());
            while (matcher.find()) {
                matcher.appendReplacement(url, Matcher.quoteReplacement(pathParam(request, matcher.group(1))));
            }
            matcher.appendTail(url);
        }
        char separator = '?';
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            for (final Field field : type.getDeclaredFields()) {
                final QueryParam param = field.getAnnotation(QueryParam.class);
                final Object value = param == null ? null : valueOf(field, request);
                if (value != null) {
                    url.append(separator).append(URLEncoder.encode(param.value(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value.toString(), "UTF-8"));
                    separator = '&';
                }
            }
        }
        return url.toString();
    }

    /** The value of the field or no-arg method marked @PathParam(name), as is ("" when null or absent). */
    private static String pathParam(final Object request, final String name) throws Exception {
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            for (final Field field : type.getDeclaredFields()) {
                final PathParam param = field.getAnnotation(PathParam.class);
                if (param != null && param.value().equals(name)) {
                    final Object value = valueOf(field, request);
                    return value == null ? "" : value.toString();
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                final PathParam param = method.getAnnotation(PathParam.class);
                if (param != null && param.value().equals(name) && method.getParameterCount() == 0) {
                    final Object value = valueOf(method, request);
                    return value == null ? "" : value.toString();
                }
            }
        }
        return "";
    }

    private static Object valueOf(final AccessibleObject member, final Object request) throws Exception {
        member.setAccessible(true);
        return member instanceof Field ? ((Field) member).get(request) : ((Method) member).invoke(request);
    }
}
