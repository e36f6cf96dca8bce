/*
 * Runs a framed socket client on two threads that share one Runnable. The reader thread connects
 * and sends a two-byte handshake. It then reads length-prefixed frames, drops matching entries
 * from the wait window by sequence number, and hands each packet to the callback. The writer
 * thread drains the send queue, stamps the current clock into two packet types, writes each frame,
 * and expires the oldest unanswered entry after sixty seconds. closeConnection is the single
 * teardown path. It clears the queue and reports unanswered packets. Typical use is construct,
 * start, send as needed, then stop.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class NetworkClient implements Runnable {
    /**
     * MAX_PACKET_SIZE caps the declared frame length, prefix included. WAIT_TIMEOUT_MS is how long
     * the head of the wait window may stay unanswered.
     */
    private static int MAX_PACKET_SIZE = 65536, WAIT_TIMEOUT_MS = 60000;
    private SocketConnection socket;
    private DataInputStream input;
    private DataOutputStream output;
    private boolean running = false;
    private String serverUrl;
    private ItemHandler callback;
    /**
     * Entries appear in send order, and only element 0 is checked for timeout, so an
     * older-than-limit entry behind a younger head waits until the head leaves.
     */
    private Vector waitWindow = new Vector(Config.queueCapacity);
    /**
     * Also serves as the monitor that send and stop notify and the writer waits on.
     */
    private NodeList sendQueue = new NodeList();
    private static long timeOffset, currentTimeStamp = 0;
    private Thread readerThread = null, writerThread = null;
    private byte clientId, serverId;
    /**
     * -1 until the reader first receives data; updated after each header and each body read.
     */
    private long lastActivityTime = -1L;
    public NetworkClient(byte clientId, String serverUrl, byte serverId, ItemHandler callback) {
        this.clientId = clientId;
        this.serverId = serverId;
		this.serverUrl = serverUrl;
        this.callback = callback;
    }
    public static long getCurrentTimeStamp() {
        return currentTimeStamp;
    }
    public static void setCurrentTimeStamp(long currentTimeStamp) {
        NetworkClient.currentTimeStamp = currentTimeStamp;
    }
    public final void clearCallback(ItemHandler callback) {
        this.callback = null;
    }

    /**
     * The window is a fixed 60000 ms. The first call, with no activity yet, seeds the time and
     * returns true. Example: last activity 100000, now 170000 gives 100000 >= 110000, false.
     */
    public final boolean isWithinTimeout(int timeoutSeconds, long currentTimeMs) {
        if (lastActivityTime < 0L)
            lastActivityTime = currentTimeMs;
        return lastActivityTime >= currentTimeMs - 60000L;
    }

    /**
     * Both threads run this same object; run tells them apart by comparing against readerThread.
     * Because stop nulls readerThread, start may be called again after stop.
     */
    public final void start() {
        if (readerThread == null) {
            running = true;
            readerThread = new Thread(this);
			readerThread.start();
			// 发送数据用的实时
			writerThread = new Thread(this);
			writerThread.start();
        } else {
            throw new RuntimeException("thread alreay started!");
        }
    }

    /**
     * The callback is cleared before closing, so closeConnection skips the unanswered-packet
     * report. Notifying sendQueue wakes the writer from its timed wait so it sees running false
     * and exits.
     */
    public final void stop(boolean noReconnect) {
        callback = null;
		running = false;
        closeConnection("stop the network framework", noReconnect);
        synchronized (sendQueue) {
            sendQueue.notify();
		}
		synchronized (this) {
			notify();
		}
        readerThread = null;
		writerThread = null;
    }

    /**
     * On any failure, a code is passed to showMessage: 0 for a bad argument, 1 for a missing
     * connection, 2 for a security refusal, 3 for anything else. socket stays null in each of
     * these cases, so the reader loop never starts and the thread ends.
     */
    private void connect() {
        SocketConnection opened = null;
		try {
            new StringBuffer()
                .append("Ready to connect to the server:")
                .append(serverUrl)
                .append(" clientID = ")
                .append(clientId)
                .append(" serverID = ")
                .append(serverId)
                .append(",Thread=")
                .append(Thread.currentThread().toString()).toString();
            
            opened = (SocketConnection) Connector.open(serverUrl);
            opened.setSocketOption((byte) 3, 20480);
			input = opened.openDataInputStream();
            output = opened.openDataOutputStream();
            //第一次发送数据，客户端编号和服务器编号
            output.write(new byte[]{clientId,serverId});
            output.flush();
            // set last: the writer thread starts sending once socket is set
            socket = opened;
                        
            new StringBuffer()
                .append("Connection is successful:")
                .append(serverUrl)
                .append(" clientID = ")
                .append(clientId)
                .append(" serverID = ")
                .append(serverId)
                .append(",Thread=")
                .append(Thread.currentThread().toString()).toString();
		} catch (IllegalArgumentException ex) {
            new StringBuffer()
                .append("Connection failed:")
                .append(serverUrl).toString();
            ex.printStackTrace();
            if(callback!=null){
                callback.showMessage(0, ex.getMessage());
            }
            return;
        } catch (ConnectionNotFoundException ex) {
            new StringBuffer()
                .append("Connection failed:")
                .append(serverUrl).toString();
            ex.printStackTrace();
            if(callback!=null){
                callback.showMessage(1, ex.getMessage());
            }
            return;
        } catch (SecurityException ex) {
            new StringBuffer()
                .append("Connection failed:")
                .append(serverUrl).toString();
            ex.printStackTrace();
            if(callback!=null){
                callback.showMessage(2, ex.getMessage());
            }
            return;
        } catch (Exception e) {
            new StringBuffer()
                .append("Connection failed:")
                .append(serverUrl).toString();
			e.printStackTrace();
            if(callback!=null){
                callback.showMessage(3, e.getMessage());
            }
			return;
        } finally{
            // socket still null while opened is set means opening succeeded but a later step
            // failed, so the half-open streams and connection are closed here.
            if (socket == null && opened != null) {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    opened.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                input = null;
                output = null;
            }
            new StringBuffer()
                .append("End of the connection:")
                .append(serverUrl)
                .append(" clientID = ")
                .append(clientId)
                .append(" serverID = ")
                .append(serverId)
                .append(",Thread=")
                .append(Thread.currentThread().toString()).toString();
        }
    }
	/**
	 * The fields are copied and nulled before any close, so the reader loop and the writer see
	 * socket null and stop using the streams. The early return for a null socket makes repeated
	 * calls cheap and reports unanswered packets at most once per connection. Pending sends are
	 * discarded, and waiting packets are passed to updateItems together with the noReconnect flag.
	 */
	private void closeConnection(String reason, boolean noReconnect) {
        if (socket == null) {
			return;
        }
        SocketConnection c = socket;
        DataInputStream i = input;
        DataOutputStream o = output;
        socket = null;
		input = null;
        output = null;
        try {
            if (i != null) {
                i.close();
            }
        } catch (IOException e) {
			e.printStackTrace();
		}
		try {
            if (o != null) {
                o.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
        }
        try {
            if (c != null) {
                c.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
        }
        sendQueue.clear();
        Packet[] unanswered = null;
        new StringBuffer()
            .append("Connection {")
            .append(serverUrl)
            .append("} Is closed:").append(reason).toString();
        try {
            unanswered = new Packet[waitWindow.size()];
            for (int index = 0; index < unanswered.length; index++) {
                unanswered[index] = ((StampedEntry) waitWindow.elementAt(index)).owner;
            }
            waitWindow.removeAllElements();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.updateItems(unanswered, noReconnect);			
		}
    }
	public final void clearWaitWindow() {
        waitWindow.removeAllElements();
    }

	/**
	 * Scans backwards so that removing an element does not skip the next one. Every waiting entry
	 * with the same seq is removed. A ConnectionException from the callback is rethrown so the
	 * reader closes the connection; other exceptions are only printed.
	 */
	private void onMessageReceived(Packet pkt) {
		try {
            for (int index = waitWindow.size() - 1; index >= 0; index--) {
                StampedEntry obj = (StampedEntry) waitWindow.elementAt(index);
                if (obj.owner.seq == pkt.seq) {
                    waitWindow.removeElementAt(index);						
				}
            }
            new StringBuffer()
            .append("Received a reply [").append(serverUrl).append("],type=").append(Integer.toHexString(pkt.type)).toString();
        } catch (Throwable e) {
			e.printStackTrace();
        }
        try {
            if (callback != null) {
                callback.selectItem(pkt);					
			}
        } catch (ConnectionException e) {
			e.printStackTrace();
            //报错
            throw e;
        } catch (Exception e) {
			e.printStackTrace();
		}			
    }

	/**
	 * When flag is true, the packet enters the wait window before it is queued, so even a fast
	 * reply finds it. pkt.data must already hold the complete frame, because the writer writes it
	 * as is.
	 */
	public final void send(Packet pkt, boolean flag) {
        if (flag) {
			//需要进行等待确认
			StampedEntry obj = new StampedEntry(this, pkt);
            waitWindow.addElement(obj);
		}

		sendQueue.addLast(pkt);
		synchronized (sendQueue) {
            sendQueue.notify();
        }
    }

	public final void run() {
		// 需要两个线程 一个用于读数据，一个用于发送数据
		if (Thread.currentThread() == readerThread) {
			NetworkClient _this = this;
			// 读数据
            byte[] data = new byte[4];
			int packetLength = -1;
			_this.connect();
			// Ends when stop clears running or any close nulls socket.
			while (_this.running && _this.socket != null) {
				try {
                    Clock.readFully(_this.input, data, 0, 4);
                    _this.lastActivityTime = System.currentTimeMillis();
                    // The length counts the prefix itself. Example: length 20 means 16 more bytes
                    // are read after the prefix, with type at bytes 4–7 and seq at bytes 8–11.
                    packetLength = (int) PacketDecoder.decodeUInt32(data, 0, 4);
					// Closing nulls socket, so continue re-tests the loop and exits.
					if (packetLength > MAX_PACKET_SIZE) {
                        _this.closeConnection(
                            new StringBuffer()
                            .append("invalid message length[")
                            .append(packetLength)
                            .append("]").toString(), false);
						continue;
                    }
					byte[] bytes = new byte[packetLength];
                    System.arraycopy(data, 0, bytes, 0, 4);
                    Clock.readFully(_this.input, bytes, 4, packetLength - 4);
                    _this.lastActivityTime = System.currentTimeMillis();
					try {
						Packet pkt = new Packet();
                        pkt.type = (int) PacketDecoder
                            .decodeUInt32(bytes, 4, 4);
                        pkt.seq = (int) PacketDecoder
                            .decodeUInt32(bytes, 8, 4);
                        pkt.data = bytes;
                        _this.onMessageReceived(pkt);							
					} catch (ConnectionException ex) {
						ex.printStackTrace();
                        _this.closeConnection(new StringBuffer()
								.append("catch ConnectionException:")
                                .append(ex.getMessage()).toString(), false);							
					} catch (Throwable ex) {
						ex.printStackTrace();
                        Clock.logError(ex, "afterReceiveMessage");							
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					_this.closeConnection(Strings.errorPrefix + ex, false);
				}
            }
			return;
        }
        sendLoop();
        
	}
	
	/**
	 * The local lastActivityTime is separate from the field and only tracks this thread's last
	 * write.
	 */
	private void sendLoop() {
        long lastActivityTime = System.currentTimeMillis();
        while (running) {
            try {
                Packet pkt = null;
				ListNode node = null;
                // A packet is removed from the queue before it is written.
                if (socket != null && !sendQueue.isEmpty()
                        && !sendQueue.isEmpty()
                        && (node = sendQueue.first()) != null) {
                    pkt = (Packet) node.getValue();
                    sendQueue.remove(node);
                }
                if (socket != null && pkt != null) {
                    try {
						Packet item = pkt;
                        NetworkClient _this = this;
                        if (_this.socket != null) {
                            try {
                                long pkg = PacketDecoder
                                    .decodeUInt32(item.data, 4, 4);
                                // For type 192 the current Clock.now() is written as 8 bytes at
                                // offset 12; for type 193 it goes at offset 17, overwriting those
                                // bytes just before sending.
                                if (pkg == 192) {
                                    System.arraycopy(PacketDecoder
                                            .encodeLong(
                                            Clock.now(), 8), 0,
                                            item.data, 12, 8);
                                } else if (pkg == 193) {
                                    System.arraycopy(PacketDecoder
                                            .encodeLong(
                                            Clock.now(), 8), 0,
                                            item.data, 17, 8);
                                }
                                //发送，并刷新到流中
                                _this.output.write(item.data);
                                _this.output.flush();
                                new StringBuffer()
                                        .append("Send a message to the server [")
                                        .append(_this.serverUrl)
                                        .append("],type=")
                                        .append(
                                        Integer.toHexString(item.type))
                                        .toString();
                            } catch (Exception e) {								
                                _this
                                        .closeConnection(
                                        new StringBuffer()
                                        .append("write error:")
                                        .append(e.getMessage()).toString(),
                                        false);
                                // The rethrown exception is caught and printed by the enclosing
                                // handler, so the loop keeps running with socket now null.
                                throw e;
                            }
                        }
                        lastActivityTime = System.currentTimeMillis();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                } else if (socket != null && sendQueue.isEmpty() && running) {
                    if (System.currentTimeMillis() - lastActivityTime > 30000L) {
                        lastActivityTime = System.currentTimeMillis();
					}						
				}
				StampedEntry obj = null;
				long time = System.currentTimeMillis();
                // 如果超时，说明服务器没有回应，删除相应的pkt
                if (socket != null && !waitWindow.isEmpty()
                        && (obj = (StampedEntry) waitWindow
                        .elementAt(0)) != null
                        && (time = System.currentTimeMillis()) - obj.createdAt > WAIT_TIMEOUT_MS) {
                    if (!waitWindow.isEmpty()) {
                        new StringBuffer()
                                .append("No response WaitWindow: msgtype:")
                                .append(obj.owner.type).append(",seq:")
                                .append(obj.owner.seq).append("[")
                                .append(obj.createdAt).append("]timeout[")
                                .append(time).append("]")
                                .append(this).toString();
                        boolean removed = waitWindow.removeElement(obj);
                        //回调设置超时
                        if(removed && callback!=null){
                            callback.selectItemFrom(this, obj.owner);
                        }
					}						
				}

				// Sleeps up to one second when there is nothing to send or no socket; send and
				// stop wake it early through notify.
				if (socket == null || sendQueue.isEmpty()) {
					synchronized (sendQueue) {
					try {
                            sendQueue.wait(1000L);
					} catch (Throwable ex) {
					}
					}
				}					
			} catch (Throwable ex) {
				ex.printStackTrace();
			}			
		}		
	}
	/**
	 * serverTime adds this offset to the local clock.
	 */
	public static void setTimeOffset(long timeOffset) {
        NetworkClient.timeOffset = timeOffset;
	}
	public static long getTimeOffset() {
        return timeOffset;
	}
	/** The server's clock: local time plus the offset set by the time messages. */
	public static long serverTime() {
        return System.currentTimeMillis() + timeOffset;
	}
}
