/* Stand-in for libjingle_peerconnection_so (WebRTC's native media engine). The media side is
 * answered by xteditcontroller-jni.c and org.webrtc's Java stand-ins: this one only has to load. */
