/*
 * Plain JUnit tests with no Android runtime, each building one helper directly and pinning its
 * exact output with worked values. Fakes are lambdas and empty anonymous implementations, so
 * assertSame can show which object is passed where. The helpers covered include unsigned
 * arithmetic, comparison, lazy providers, a Gson body converter, a request sender, event payloads,
 * gRPC headers and the app's date Gson.
 */
package pl.zenteno.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.grpc.Metadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.okhttp.internal.framed.Header;
import javax.inject.Provider;
import okhttp3.ResponseBody;

import org.junit.Test;

public class LibraryClassesTest {

    @Test
    public void unsignedIntsTreatNegativeValuesAsLarge() {
        // Read as unsigned, -1 is 2^32 - 1 = 4294967295, which is larger than 1, so the comparison
        // is positive.
        assertTrue(UnsignedInts.compareUnsigned(-1, 1) > 0);
        assertTrue(UnsignedInts.compareUnsigned(1, 2) < 0);
        assertEquals(4294967295L, UnsignedInts.toUnsignedLong(-1));
        // In base 16 that value is eight f digits.
        assertEquals("ffffffff", UnsignedInts.toUnsignedString(-1, 16));
    }

    @Test
    public void comparisonResultComparesOnlyWhileActive() {
        // ACTIVE compares its two arguments and gives LESS or GREATER, stays ACTIVE on a tie, and
        // once LESS ignores any further arguments.
        assertSame(ComparisonResult.LESS, ComparisonResult.ACTIVE.compare(1, 2));
        assertSame(ComparisonResult.GREATER, ComparisonResult.ACTIVE.compare("b", "a"));
        assertSame(ComparisonResult.ACTIVE, ComparisonResult.ACTIVE.compare(3, 3));
        assertSame(ComparisonResult.LESS, ComparisonResult.LESS.compare(2, 1));
        // Comparing an Integer with a String fails with ClassCastException, so both arguments must
        // be comparable with each other.
        assertThrows(ClassCastException.class, () -> ComparisonResult.ACTIVE.compare(1, "a"));
    }

    @Test
    public void probabilityTableEstimatesAddOneOverTotal() {
        ProbabilityTable table = new ProbabilityTable();
        // With CounterState(3, 8) the estimate is (3 + 1) / 8 = 0.5, and it is stored under the
        // key; getCount returns it, a key never estimated gives 0.0, and reset sets it back to
        // 0.0.
        assertEquals(0.5, table.estimate("deszcz", new CounterState(3, 8)), 0);
        assertEquals(0.5, table.getCount("deszcz"), 0);
        assertEquals(0.0, table.getCount("snieg"), 0);
        table.reset("deszcz");
        assertEquals(0.0, table.getCount("deszcz"), 0);
    }

    @Test
    public void compositeSupplierResolvesSecondAndFourthLazilyOnce() {
        ServiceContext context = new ServiceContext() { };
        ProbabilityTable table = new ProbabilityTable();
        AtomicInteger calls = new AtomicInteger();
        // Each get increments the counter, so the count shows whether, and how often, the second
        // provider was resolved.
        Provider<Object> counted = () -> calls.incrementAndGet();
        // get builds a ProbabilityService from the four providers; context and table come out
        // resolved already, while second and fourth stay lazy.
        ProbabilityService service = (ProbabilityService) new CompositeSupplier(
                () -> context, counted, () -> table, () -> "fourth").get();
        assertSame(context, service.context);
        assertSame(table, service.table);
        // No call happens before first use, and two gets both return 1, so the lazy wrapper
        // resolves once and keeps the value.
        assertEquals(0, calls.get());
        assertEquals(1, service.second.get());
        assertEquals(1, service.second.get());
        assertEquals("fourth", service.fourth.get());
    }

    @Test
    public void executorProviderRunsTasks() throws Exception {
        // create() returns one shared provider each time.
        assertSame(ExecutorProvider.create(), ExecutorProvider.create());
        CountDownLatch ran = new CountDownLatch(1);
        // The task opens the latch only when it runs, and the 5 s wait limits how long a task that
        // never runs can stall the test.
        ExecutorProvider.create().get().execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void gsonConverterReadsBodyAndRejectsTrailingData() throws Exception {
        // Even with a lenient Gson, data after the first object makes convert throw
        // JsonIOException, so the whole body must be one document.
        Gson gson = new GsonBuilder().setLenient().create();
        GsonResponseBodyConverter<JsonObject> converter =
                new GsonResponseBodyConverter<>(gson, gson.getAdapter(JsonObject.class));
        assertEquals(1, converter.convert(ResponseBody.create(null, "{\"a\":1}")).get("a").getAsInt());
        assertThrows(JsonIOException.class, () -> converter.convert(ResponseBody.create(null, "{\"a\":1}{}")));
    }

    @Test
    public void requestSenderDispatchesBuiltRequestsAndSendDropsErrors() {
        List<SendRequest> sent = new ArrayList<>();
        List<Exception> reported = new ArrayList<>();
        Transport transport = new Transport() { };
        HeaderMap headers = new HeaderMap() { };
        Encoder<String, byte[]> encoder = new Encoder<String, byte[]>() { };
        RequestSender<String> sender = new RequestSender<>(transport, "https://log.example/e", headers, encoder,
                (request, listener) -> {
                    sent.add(request);
                    listener.onResult(new Exception("offline"));
                });
        Request<String> first = new Request<String>() { };
        sender.sendWithListener(first, reported::add);
        sender.send(new Request<String>() { });
        // Both requests are dispatched, but only the error from sendWithListener reaches a
        // listener; send drops it, so reported holds one.
        assertEquals(2, sent.size());
        assertEquals(1, reported.size());
        // The SendRequest bundles the request with the transport, URL, headers and encoder given
        // to the sender.
        SendRequest request = sent.get(0);
        assertSame(first, request.request);
        assertSame(transport, request.transport);
        assertSame(headers, request.headers);
        assertSame(encoder, request.encoder);
        assertEquals("https://log.example/e", request.url);
    }

    @Test
    public void trafficEventExportsItsFieldsUnderTheirKeys() {
        // Seconds since the epoch, compared below with the event's Timestamp to within one second.
        long now = System.currentTimeMillis() / 1000L;
        // The first six strings become ec0 to ec5, and the seventh appears under no key.
        TrafficEvent event = new TrafficEvent("start", "a", "b", "c", "d", "e", "ignored");
        assertEquals("EVENT", event.values.get("Msg_Type"));
        assertEquals("start", event.values.get("ec0"));
        assertEquals("e", event.values.get("ec5"));
        assertFalse(event.values.containsValue("ignored"));
        assertTrue((Long) event.values.get("Timestamp") - now <= 1);
        assertTrue(event.values.containsKey("Event_Data"));
        // An event built from two strings gives null for ec2.
        assertNull(new TrafficEvent("x", "y").values.get("ec2"));
        // Events are never retried.
        assertFalse(event.isRetryable());
    }

    @Test
    public void deviceInfoPayloadUsesItsAnnotatedKeys() {
        DeviceInfoPayload payload = new DeviceInfoPayload();
        payload.simOperator = "Plus";
        // Gson writes each field under its annotated key, so the field name simOperator never
        // appears and an unset int goes out as 0.
        String json = new Gson().toJson(payload);
        assertTrue(json, json.contains("\"phoneInfo_sim_opertor\":\"Plus\""));
        assertTrue(json, json.contains("\"bts_lac\":0"));
        assertFalse(json, json.contains("simOperator"));
    }

    @Test
    public void grpcHeadersPutPseudoHeadersFirstAndReplaceReservedOnes() {
        Metadata metadata = new Metadata();
        // The caller's content type is replaced by the gRPC one, while the custom x-city header is
        // kept.
        metadata.put(GrpcUtil.CONTENT_TYPE_KEY, "text/plain");
        metadata.put(Metadata.Key.of("x-city", Metadata.ASCII_STRING_MARSHALLER), "Krakow");
        List<Header> headers = GrpcRequestHeaders.createRequestHeaders(metadata, "/svc/Get", "api.example", "ua", false, false);
        // Pseudo-headers come first in a fixed order: scheme, method, then the authority and path
        // from the arguments; the gRPC content type sits at index 5 and the custom header is last
        // at 7, eight in all.
        assertEquals(8, headers.size());
        assertEquals(GrpcRequestHeaders.httpsScheme, headers.get(0));
        assertEquals(GrpcRequestHeaders.postMethod, headers.get(1));
        assertEquals("api.example", headers.get(2).value.utf8());
        assertEquals("/svc/Get", headers.get(3).value.utf8());
        assertEquals(GrpcRequestHeaders.grpcContentType, headers.get(5));
        assertEquals(new Header("x-city", "Krakow"), headers.get(7));
    }

    @Test
    public void weatherConstantsGsonReadsDatesInTheFormatPrinted() {
        Date date = WeatherConstants.gson.fromJson("\"2026-12-16 18:00:00\"", Date.class);
        // Parsing with WeatherConstants.gson must give the same Date as dateTimeFormat, so the
        // Gson date pattern and the formatter have to agree.
        assertEquals(WeatherConstants.dateTimeFormat.parseDateTime("2026-12-16 18:00:00").toDate(), date);
    }
}
