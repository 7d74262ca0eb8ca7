/*
 * Retrofit converter built on a Jackson ObjectMapper. A response becomes a JsonResponseHolder
 * carrying the unread stream, a plain String, or a Jackson-mapped object for any other type.
 * Request objects are serialized to UTF-8 JSON with a matching content type.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JacksonConverter implements Converter {
	private final ObjectMapper mapper;

	public JacksonConverter(final ObjectMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public Object fromBody(final TypedInput body, final Type type) throws ConversionException {
		try {
			// raw stream access for callers that read the body themselves
			if (type == JsonResponseHolder.class) {
				JsonResponseHolder jsonResponseHolder = new JsonResponseHolder();
				jsonResponseHolder.setLength(body.length());
				jsonResponseHolder.setStream(body.in());
				return jsonResponseHolder;
			} else {
				// TypeFactory resolves generic types such as List<Foo>, so the mapper keeps
				// element types.
				final JavaType javaType = TypeFactory.defaultInstance().constructType(type);

				// String or any subtype is read whole as text, so a String return type gets the
				// raw body rather than a JSON-decoded value.
				if (String.class.isAssignableFrom(javaType.getRawClass())) {
					return StreamUtils.readToString(body.in());
				}

				return mapper.readValue(body.in(), javaType);
			}
		} catch (JsonParseException e) {
			throw new ConversionException(e);
		} catch (JsonMappingException e) {
			throw new ConversionException(e);
		} catch (IOException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(final Object object) {
		String charset = "UTF-8";
		try {
			String json = mapper.writeValueAsString(object);
			return new TypedByteArray("application/json; charset=" + charset, json.getBytes(charset));
		} catch (JsonProcessingException e) {
			// Serialization failures and a missing UTF-8 charset, which Java always provides, are
			// thrown as AssertionError.
			throw new AssertionError(e);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
