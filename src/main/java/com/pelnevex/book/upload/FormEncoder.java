/*
 * Builds upload request bodies from FormParam values. toBytes returns one value's raw bytes: a
 * String as UTF-8, or a File's contents. encodeMultipart writes a multipart/form-data body split
 * by a fixed boundary, and multipartHeaders supplies the matching Content-Type header, so the body
 * must be sent with those headers for its parts to be found. Any exception while writing is logged
 * and rethrown.
 */
package com.pelnevex.book.upload;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import com.pelnevex.booklib.log.Logger;

public final class FormEncoder {
	/**
	 * Must not occur inside any part's data, since the body is split on it; the body and the
	 * Content-Type header both read this one constant.
	 */
	private static final String BOUNDARY = "AxKhTmLbOuNdArY12aX";

	/**
	 * Returns null for a null param, and an empty array when the value is null or neither a String
	 * nor a File.
	 */
	public static byte[] toBytes( FormParam param ) throws IOException {
		if ( param != null ) {
			ByteArrayOutputStream out = null;
			try {
				out = new ByteArrayOutputStream();

				// 嵌入普通参数
				Object value = param.getValue();
				if ( value != null ) {
					if ( value instanceof String ) {
						out.write( ( (String) value ).getBytes( "UTF-8" ) );
					} else if ( value instanceof File ) {
						BufferedInputStream in = null;
						try {
							in = new BufferedInputStream( new FileInputStream( (File) value ) );
							byte[] buffer = new byte[2048];
							// Copies in chunks of 2048 bytes; read returns -1 only at end of file,
							// and each pass writes just the len bytes actually read.
							for ( int len = 0; ( len = in.read( buffer, 0, 2048 ) ) != -1; ) {
								out.write( buffer, 0, len );
							}
						} catch ( Exception e ) {
							Logger.e( e );
							throw e;
						} finally {
							if ( in != null ) {
								try {
									in.close();
								} catch ( Exception e ) {
									Logger.warn( e );
								}
							}
						}
					}
				}

				out.flush();
				return out.toByteArray();
			} catch ( Exception e ) {
				Logger.e( e );
				throw e;
			} finally {
				if ( out != null ) {
					try {
						out.close();
					} catch ( Exception e ) {
						Logger.warn( e );
					}
				}
			}
		}
		return null;
	}

	/**
	 * Layout is a leading CRLF, then for each param holding a String or File "--BOUNDARY" CRLF,
	 * its headers, a blank line, the value and a CRLF, then "--BOUNDARY--" CRLF. Other params are
	 * skipped entirely.
	 */
	public static byte[] encodeMultipart( FormParam... params ) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// 开头留白.
			out.write( "\r\n".getBytes( "UTF-8" ) );

			// 嵌入普通参数
			if ( params != null && params.length > 0 ) {
				for ( int i = 0, n = params.length; i < n; i += 1 ) {
					FormParam param = params[i];
					// Null entries are skipped without writing a boundary.
					if ( param == null ) {
						continue;
					}

					// 内容
					Object value = param.getValue();
					if ( !( value instanceof String ) && !( value instanceof File ) ) {
						continue;
					}

					// 分隔符
					out.write( "--".getBytes( "UTF-8" ) );
					out.write( BOUNDARY.getBytes( "UTF-8" ) );

					out.write( "\r\n".getBytes( "UTF-8" ) );
					if ( value instanceof String ) {
						out.write( ( "Content-Disposition: form-data; name=\"" + param.name + "\"" ).getBytes( "UTF-8" ) );
						// writeCrlf writes two CRLFs: the first ends the header line and the
						// second is the blank line before the value.
						writeCrlf( out );
						out.write( ( (String) value ).getBytes( "UTF-8" ) );
						out.write( "\r\n".getBytes( "UTF-8" ) );
					} else if ( value instanceof File ) {
						out.write( ( "Content-Disposition: form-data; name=\"" + param.name + "\";" ).getBytes( "UTF-8" ) );
						// The filename comes from the param's fileName, not from the File itself;
						// a param made with the two-argument constructor writes filename="null".
						out.write( ( "filename=\"" + param.getFileName() + "\"" ).getBytes( "UTF-8" ) );
						out.write( "\r\n".getBytes( "UTF-8" ) );

						out.write( "Content-Type: application/octet-stream".getBytes( "UTF-8" ) );
						writeCrlf( out );

						BufferedInputStream in = null;
						try {
							in = new BufferedInputStream( new FileInputStream( (File) value ) );
							byte[] buffer = new byte[2048];
							for ( int len = 0; ( len = in.read( buffer, 0, 2048 ) ) != -1; ) {
								out.write( buffer, 0, len );
							}
						} catch ( Exception e ) {
							Logger.e( e );
							throw e;
						} finally {
							if ( in != null ) {
								try {
									in.close();
								} catch ( Exception e ) {
									Logger.warn( e );
								}
							}
						}
						// This CRLF ends the file data, so the next boundary starts on its own
						// line.
						out.write( "\r\n".getBytes( "UTF-8" ) );
					}
				}
			}

			// The closing delimiter is two dashes, the boundary and two more dashes; it is written
			// even when no part was.
			out.write( "--".getBytes( "UTF-8" ) );
			out.write( BOUNDARY.getBytes( "UTF-8" ) );
			out.write( "--".getBytes( "UTF-8" ) );
			out.write( "\r\n".getBytes( "UTF-8" ) );

			out.flush();
			return out.toByteArray();
		} catch ( Exception e ) {
			Logger.e( e );
			throw e;
		} finally {
			// ByteArrayOutputStream.close has no effect, so the array already returned stays
			// valid.
			out.close();
		}
	}

	public static HashMap<String, Object> multipartHeaders() {
		HashMap<String, Object> multipartHead = new HashMap<String, Object>();
		multipartHead.put( "Connection", "Keep-Alive" );
		multipartHead.put( "Content-Type", "multipart/form-data;boundary=" + BOUNDARY );
		return multipartHead;
	}

	private static void writeCrlf( ByteArrayOutputStream out ) throws IOException {
		out.write( "\r\n".getBytes( "UTF-8" ) );
		out.write( "\r\n".getBytes( "UTF-8" ) );
	}
}
