/*
 * Copies files to, or removes them from, every other server listed in SFTP_IP, over SFTP with
 * JSch. sftpUpload and sftpDelete take the address list from getIp and call upload or delete for
 * each address. Each of those opens a fresh connection, moves to SFTP_ROOT_PATH with sftpMove,
 * works under SFTP_PATH + FILES + folder, and disconnects. The open channel and the last result
 * are kept in instance fields, so one instance must not run two transfers at once.
 */
package portal.common.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import portal.common.PortalProperty;

public class SftpUtil {
	
	private static Log log = LogFactory.getLog(SftpUtil.class);
	
	/**
	 * Result of the most recent operation; each call overwrites it and also returns it.
	 */
	private boolean isSuccess = false ;
	/**
	 * Set by connect, used by upload, delete and sftpMove, and cleared by disconnect; null means
	 * no open connection.
	 */
	private ChannelSftp channelSftp = null;
	
	/**
	 * SFTP 접속하기<br/>
	 * PortalProperty에 정의된 SFTP ID/PW/PORT 활용
	 * @param ip
	 */
	private void connect(String ip){
		log.info("==> Connecting to "+ip) ;
		
		Session session = null;
		Channel channel = null ;	
		JSch jsch = new JSch(); 
		
		try {
			// Host keys come from known_hosts in the user's home directory and
			// StrictHostKeyChecking is yes, so a server not already listed there fails to connect
			// rather than being added.
			jsch.setKnownHosts(new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts").getPath());
			// SFTP_PORT must parse as an int; otherwise NumberFormatException escapes, since only
			// JSchException is caught.
			session = jsch.getSession(PortalProperty.get("SFTP_ID"), ip, Integer.parseInt(PortalProperty.get("SFTP_PORT")));
			session.setPassword(PortalProperty.get("SFTP_PASSWORD"));
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);
			session.connect();
			channel = session.openChannel("sftp");
			channel.connect();
		} catch (JSchException e) {
			e.printStackTrace();
			// 접속하지 못하면 세션을 끊고 channelSftp 를 null 로 두어, 호출한 쪽이 실패로 처리한다.
			if(session != null) session.disconnect();
			channel = null;
		}
		channelSftp = (ChannelSftp)channel;
		log.info("==> Connected to "+ip) ;
	}

	/**
	 * SFTP 접속 끊기 (채널과 세션)
	 */
	private void disconnect(){
		if(channelSftp == null) return;
		try {
			// Disconnecting the session also closes the sftp channel opened on it.
			channelSftp.getSession().disconnect();
		} catch (JSchException e) {
			e.printStackTrace();
		}
		channelSftp = null;
	}
	
	/**
	 * SFTP 파일 업로드하기
	 * @param file 생성한 파일 객체
	 * @param folder 사용자가 넣은 폴더명
	 * @param ip 
	 * @param saveFile 저장할 파일 명
	 * @return isSuccess
	 * @throws SocketException
	 * @throws IOException
	 */
	public boolean upload(File file, String folder, String ip, String saveFile) throws SocketException, IOException
	{
		connect(ip);
		// sftpMove is only reached when connect succeeded, because || stops at a null channel.
		if(channelSftp == null || !sftpMove()) {
			disconnect();
			return false;
		}
		// Example: SFTP_PATH "/data/", FILES "/files/" and folder "board" give
		// "/data//files/board", which the replacements turn into "/data/files/board".
		String remotePath = PortalProperty.get("SFTP_PATH") + PortalProperty.get("FILES") + folder;
		remotePath = remotePath.replace("\\", "/");
		remotePath = remotePath.replace("//", "/");
		log.debug("==> Uploading: "+file.getPath()+" at "+ip) ;
		log.debug("remotePath : "+remotePath) ;
		
		FileInputStream in=null;
		
		try {
			in = new FileInputStream(file);
			
			log.debug("remotePath : "+remotePath) ;
			
			// substring(1) drops the leading '/', so each segment is relative to the directory
			// sftpMove moved into; "data/files/board" yields three segments.
			String[] pathArray = remotePath.substring(1).split("/");
			
			log.debug("pathArray Length : "+pathArray.length) ;
			
			for(int i = 0; i<pathArray.length; i++){
								
				log.debug(i+"번째    pathArray : "+pathArray[i]) ;
				
				// mkdir fails when the folder already exists, and the catch then only changes into
				// it. If that cd also fails, its SftpException reaches the outer catch and upload
				// returns false.
				try {
					if(remotePath.length() != 0){
					
						//폴더를 만들고 이동
						channelSftp.mkdir(pathArray[i]);
						channelSftp.cd(pathArray[i]);					
					}
					
				} catch (Exception e) {
					//이미 폴더가 있을 경우 그냥 이동
					channelSftp.cd(pathArray[i]);
				}
			}
			
			// put writes saveFile into the deepest folder reached, replacing any file of the same
			// name there.
			channelSftp.put(in, saveFile);
			
		} catch (SftpException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on the early returns in the catch blocks as well, so no connection outlives the
			// call.
			disconnect();
		}
		log.info("==> Uploaded: "+file.getPath()+" at "+ip) ;
		isSuccess = true ;
		return isSuccess ;
	}
	
	/**
	 * SFTP 파일 삭제하기
	 * @param folder 사용자가 넣은 폴더명
	 * @param saveFile 삭제할 파일 명
	 * @param ip
	 * @return isSuccess
	 * @throws SocketException
	 * @throws IOException
	 */
	public boolean delete(String folder, String saveFile, String ip) throws SocketException, IOException
	{
		connect(ip);
		if(channelSftp == null || !sftpMove()) {
			disconnect();
			return false;
		}
		String remotePath = PortalProperty.get("SFTP_PATH") + PortalProperty.get("FILES") + folder;
		remotePath = remotePath.replace("\\", "/");
		remotePath = remotePath.replace("//", "/");
		log.info("==> Deleting: "+saveFile+" at "+ip) ;
		try {
			// Unlike upload, delete creates no folders; it changes straight into the relative path
			// and fails if any part of it is missing.
			channelSftp.cd(remotePath.substring(1));
			channelSftp.rm(saveFile);
		} catch (SftpException e) {
			e.printStackTrace();
			return false;
		} finally {
			disconnect();
		}
		isSuccess = true ;
		log.info("==> Deleted: "+saveFile+" at "+ip) ;
		return isSuccess ;
	}
	
	
	
	/**
	 * SFTP 이중화 파일 객체 업로드<br/>
	 * 현재 서버를 제외한 다른 서버에 파일 업로드
	 * @param file 생성한 파일 객체
	 * @param folder 사용자가 넣은 폴더명
	 * @param saveFile 저장할 파일 명
	 * @return isSuccess
	 * @throws SocketException
	 * @throws IOException
	 */
	public boolean sftpUpload(File file, String folder, String saveFile) throws SocketException, IOException
	{
		// getIp : IP 주소들을 리턴, 각각 넣어주기
		String[] ftpIp = getIp();
		boolean re;
		// 한 서버라도 실패하면 false 를 리턴한다.
		boolean allDone = true;
		
		// With no other servers listed, nothing runs and true is returned. Null entries are the
		// unused tail of getIp's array and are skipped.
		if(ftpIp != null){
			if(ftpIp.length > 0){
				for(int i=0; i<ftpIp.length; i++){
					if(ftpIp[i] != null && !ftpIp[i].isEmpty()){
						re = upload(file, folder, ftpIp[i], saveFile);
						if(re){
							log.info("SFTP :: 업로드 성공 ==> IP Address :  "+ftpIp[i]);
						}else{
							log.info("SFTP :: 업로드 실패 ==> IP Address :  "+ftpIp[i]);
							allDone = false;
						}
					}
				}
			}
			
		}
		isSuccess = allDone ;
		return isSuccess ;
	}
	
	
	/**
	 * SFTP 이중화 파일 삭제<br/>
	 * 현재 서버를 제외한 다른 서버에서 파일 삭제
	 * @param folder 사용자가 넣은 폴더명
	 * @param saveFile 삭제할 파일 명
	 * @return isSuccess
	 * @throws SocketException
	 * @throws IOException
	 */
	public boolean sftpDelete(String folder, String saveFile) throws SocketException, IOException
	{
		// getIp : IP 주소들을 리턴, 각각 넣어주기
		String[] ftpIp = getIp();
		boolean re;
		// 한 서버라도 실패하면 false 를 리턴한다.
		boolean allDone = true;
		
		// Same rules as sftpUpload: an empty list returns true, and every address is tried even
		// after a failure.
		if(ftpIp != null){
			if(ftpIp.length > 0){
				for(int i=0; i<ftpIp.length; i++){
					if(ftpIp[i] != null && !ftpIp[i].isEmpty()){
						re = delete(folder, saveFile, ftpIp[i]);
						if(re){
							log.info("SFTP :: 삭제 성공 ==> IP Address :  "+ftpIp[i]);
						}else{
							log.info("SFTP :: 삭제 실패 ==> IP Address :  "+ftpIp[i]);
							allDone = false;
						}
					}
				}
			}
			
		}
		isSuccess = allDone ;
		return isSuccess ;
	}
	
	
	
	/**
	 * SFTP 루트 경로(SFTP_ROOT_PATH)로 이동
	 * @return isSuccess
	 * @throws SocketException
	 * @throws IOException
	 */
	public boolean sftpMove() throws SocketException, IOException{
		String rootPath = PortalProperty.get("SFTP_ROOT_PATH");
		// An empty SFTP_ROOT_PATH leaves the channel in the login directory and counts as success.
		if(!rootPath.isEmpty()){
			try {
				channelSftp.cd(rootPath);
			} catch (SftpException e) {
				e.printStackTrace();
				// 루트 경로로 가지 못하면 다른 곳에 올리지 않도록 실패를 알린다.
				isSuccess = false ;
				return isSuccess ;
			}
		}
		isSuccess = true ;
		return isSuccess ;
	}
	
	/**
	 * PortalProperty의 SFTP IP 리스트를 가져오는 메소드<br/>
	 * 현재 서버의 IP Address는 제외하고<br/>
	 * 나머지 서버의 IP Address를 리턴함
	 * @return rtnIp[]
	 */
	public String[] getIp(){
		// Entries are compared with the machine IP by exact equals, so spaces around the commas
		// stop the exclusion.
		String[] ftpIp = PortalProperty.get("SFTP_IP").split(",");
		String serverIp = ServerUtil.getMachineIp();
		log.info("serverIp : "+serverIp);
		// The result has the full list's length, and excluded slots stay null at the end; for
		// example, SFTP_IP "A,B" on machine A gives ["B", null].
		String[] rtnIp = new String[ftpIp.length];
		int cnt=0;
		for(int i=0;i<ftpIp.length;i++){

			if(!ftpIp[i].equals(serverIp)){
				rtnIp[cnt]=ftpIp[i];
				cnt++;
			}
		}
		return rtnIp;
	}
}
