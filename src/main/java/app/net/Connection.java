/*
 * Connects to the game server over TCP with Netty 3 and exchanges whole packets. Each outbound
 * byte array gets a four-byte length prefix. Inbound bytes are cut into frames by that prefix,
 * stripped of it, and handed to the receiver as arrays. send does nothing until connect has set
 * the channel. The live channel is a volatile field that the connect listener sets and the close
 * handler clears, and each user of it reads it once into a local. Failures and losses surface
 * through the receiver as onConnect(false) or onDisconnect.
 */
package app.net;

import app.net.session.ReleaseTask;
import app.net.session.Session;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;

/**
 * A TCP connection (Netty 3) carrying packets, each framed by its length in four bytes.
 */
public class Connection implements Session {

	/**
	 * Largest frame body accepted, 1 MiB (1,048,576 bytes). A longer one makes the decoder raise
	 * an error, which exceptionCaught answers by closing the channel.
	 */
	public static final int MAX_PACKET = 1 << 20;

	private final String id;
	private ClientBootstrap bootstrap;
	private volatile Channel channel;

	public Connection(String id) {
		this.id = id;
	}

	/** The pipeline both ends use: length framing, then the packet handler. */
	public static ChannelPipeline pipeline(SimpleChannelUpstreamHandler handler) {
		// Decoder arguments: length at offset 0, 4 bytes long, no adjustment, 4 bytes stripped. A
		// frame 00 00 00 05 plus five bytes reaches the handler as just those five bytes, and the
		// prepender writes that same header on the way out.
		return Channels.pipeline(new LengthFieldBasedFrameDecoder(MAX_PACKET, 0, 4, 0, 4),
				new LengthFieldPrepender(4), handler);
	}

	public static byte[] bytes(MessageEvent e) {
		ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
		byte[] data = new byte[buffer.readableBytes()];
		buffer.readBytes(data);
		return data;
	}

	public void connect(String host, int port, final Receiver receiver) {
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool(), 1, 1));
		// Captured so the callbacks of this connect call hand ReleaseTask this call's bootstrap,
		// even if a later call replaces the field.
		final ClientBootstrap own = bootstrap;
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("connectTimeoutMillis", 10000);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			public ChannelPipeline getPipeline() {
				return pipeline(new SimpleChannelUpstreamHandler() {
					@Override
					public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
						receiver.onPacket(bytes(e));
					}

					@Override
					public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
						// Only the close of the current channel clears state and reports, so an
						// older channel closing late cannot drop a newer connection.
						if (channel == e.getChannel()) {
							channel = null;
							new ReleaseTask(own);
							receiver.onDisconnect();
						}
					}

					@Override
					public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
						e.getChannel().close();
					}
				});
			}
		});
		// Completes on the I/O thread. The channel is stored before onConnect runs, so the
		// receiver may send at once on success.
		bootstrap.connect(new InetSocketAddress(host, port)).addListener(new ChannelFutureListener() {
			public void operationComplete(ChannelFuture future) {
				if (future.isSuccess()) {
					channel = future.getChannel();
				} else {
					new ReleaseTask(own);
				}
				receiver.onConnect(future.isSuccess());
			}
		});
	}

	public void send(byte[] data) {
		// Read once, because the I/O thread may clear the field between the check and the write.
		// With no channel, the data is dropped silently.
		Channel c = channel;
		if (c != null) {
			c.write(ChannelBuffers.wrappedBuffer(data));
		}
	}

	public void send(String data) {
		send(data.getBytes(StandardCharsets.UTF_8));
	}

	/** An extension command without parameters. */
	public void send(String command, int action) {
		// Packet map: c is 1, a is the action as a short, and p holds params, whose c is the
		// command. toBinary serializes it for framing.
		com.e.b.a.a.f packet = new com.e.b.a.a.f();
		com.e.b.a.a.f params = new com.e.b.a.a.f();
		params.a("c", command);
		packet.a("c", (byte) 1);
		packet.a("a", (short) action);
		packet.a("p", params);
		send(packet.toBinary());
	}

	public boolean isConnected() {
		Channel c = channel;
		return c != null && c.isConnected();
	}

	public void close() {
		Channel c = channel;
		if (c != null) {
			c.close();
		}
	}

	/** Drops the connection; the loss is reported as any other. */
	public void reset() {
		close();
	}

	@Override
	public String toString() {
		return "[Connection " + id + (isConnected() ? " connected]" : "]");
	}

}
