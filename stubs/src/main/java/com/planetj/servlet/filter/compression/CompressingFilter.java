/*
 * Stand-in for the compression filter of this name that the platform ships: the published one is
 * final, and the project's OpenPagesCompressionFilter extends it. It gzips a response when the
 * client accepts gzip.
 */
package com.planetj.servlet.filter.compression;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class CompressingFilter implements Filter {

	/**
	 * The filter's init parameters are ignored here, whereas the published filter reads its
	 * settings, such as its compression threshold, from the config.
	 */
	public void init(FilterConfig config) throws ServletException {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String accept = ((HttpServletRequest) request).getHeader("Accept-Encoding");
		// Here only gzip is offered and a response is compressed whatever its size, whereas the
		// published filter also handles deflate and leaves responses below its threshold
		// uncompressed.
		if (accept == null || accept.indexOf("gzip") < 0 || response.isCommitted()) {
			chain.doFilter(request, response);
			return;
		}
		GzipResponse gzipResponse = new GzipResponse((HttpServletResponse) response);
		chain.doFilter(request, gzipResponse);
		gzipResponse.finish();
	}

	private static class GzipResponse extends HttpServletResponseWrapper {
		private GZIPOutputStream gzip;
		private ServletOutputStream stream;
		private PrintWriter writer;

		GzipResponse(HttpServletResponse response) {
			super(response);
		}

		public void setContentLength(int length) {
			// the compressed length differs
		}

		public ServletOutputStream getOutputStream() throws IOException {
			if (stream == null) {
				((HttpServletResponse) getResponse()).setHeader("Content-Encoding", "gzip");
				gzip = new GZIPOutputStream(getResponse().getOutputStream());
				stream = new ServletOutputStream() {
					public void write(int b) throws IOException {
						gzip.write(b);
					}

					public void write(byte[] b, int off, int len) throws IOException {
						gzip.write(b, off, len);
					}
				};
			}
			return stream;
		}

		public PrintWriter getWriter() throws IOException {
			if (writer == null) {
				writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
			}
			return writer;
		}

		public void flushBuffer() throws IOException {
			if (writer != null) {
				writer.flush();
			}
			if (gzip != null) {
				gzip.flush();
			}
			super.flushBuffer();
		}

		void finish() throws IOException {
			if (writer != null) {
				writer.flush();
			}
			if (gzip != null) {
				gzip.finish();
			}
		}
	}
}
