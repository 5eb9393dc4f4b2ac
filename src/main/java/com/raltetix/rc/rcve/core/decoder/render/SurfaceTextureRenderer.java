/*
 * Draws a full-screen quad with OpenGL ES 2.0 from an external OES texture, and then, by default,
 * a second quad from a 2D texture that is mirrored top to bottom. The constructor fills direct
 * vertex buffers. initGl must run next, with a current GL context, to build both shader programs,
 * look up their locations and create both textures, throwing if any step fails. draw reads the
 * SurfaceTexture transform, builds a scale, translate and rotate matrix and draws, then calls
 * drawFlipped while flipVertical is set. The setters only store values that the next draw reads.
 */
package com.raltetix.rc.rcve.core.decoder.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.raltetix.logging.Logger;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class SurfaceTextureRenderer {

	private static final String stepLabelOne = LibraryListenerContainer.decodeText("");
	private static final String stepLabelTwo = CaptureDispatcher.decodeString("");
	private static final String stepLabelThree = LibraryListenerContainer.decodeText("");
	private static final String stepLabelFour = CaptureDispatcher.decodeString("");
    
    /** Initial index for loops or buffer access. */
    private static final int INITIAL_INDEX = 0;
    /** Number of components in a vertex position (x, y, z). */
    private static final int POSITION_SIZE = 3;
    /** Size in bytes of one vertex (position + texture coordinate). */
    private static final int VERTEX_STRIDE = 20;
    public static final float ZERO = 0.0f;
    public static final float ONE = 1.0f;
    /** Number of bytes in a float. */
    private static final int BYTES_PER_FLOAT = 4;
    
	// Scale and translation parameters
    private float scaleX = ONE, scaleY = ONE;
    private float translateX = ZERO, translateY = ZERO;
    /**
     * Angle in degrees. draw turns the quad about the (0,0,-1) axis, so +90 takes the point (1,0)
     * to (0,-1), which is clockwise on screen.
     */
    private int rotationDegrees = INITIAL_INDEX;
    
    // Quad vertices: x, y, z, u, v
    private final float[] vertexData = { -ONE, -ONE, ZERO, ZERO, ZERO, 
    									 ONE, -ONE, ZERO, ONE,  ZERO, 
                                         -ONE, ONE, ZERO, ZERO, ONE,
                                         ONE, ONE, ZERO, ONE, ONE };
    /**
     * Keeps the texture coordinates of vertexData but negates every x and y, turning the quad 180
     * degrees. drawFlipped negates x again through -scaleX, so at unit scale only y stays
     * inverted: texcoord (0,0) lands at (-1,1) instead of (-1,-1).
     */
    private final float[] flippedVertexData = { ONE,  ONE,  ZERO, ZERO, ZERO, 
    									 -ONE, ONE,  ZERO, ONE,  ZERO,
    									 ONE, -ONE,  ZERO, ZERO, ONE,
                                         -ONE,-ONE,  ZERO, ONE, ONE };
    
    // Matrices for transformations
    private float[] transformMatrix = new float[16];
    /**
     * Set to identity by the constructor, then overwritten on every draw by the SurfaceTexture's
     * matrix.
     */
    private float[] textureMatrix = new float[16];
    
    // OpenGL handles
    private int mainProgram;
    /**
     * getTextureId returns this value until initGl has generated a real texture name.
     */
    private int oesTextureId = -12345; // Invalid ID to mark it's not initialized
    private int positionLocation;
    private int texCoordLocation;
	private int transformMatrixLocation;
    private int textureMatrixLocation;
    
    // Flipped program and resources (used by drawFlipped)
    private int flippedProgram;
    private int flippedTextureId = -12345;
    private int flippedPositionLocation;
    private int flippedTexCoordLocation;
    private int flippedMatrixLocation;
    /**
     * Defaults to true, so every draw makes a second pass unless setFlipVertical(false) is called.
     */
    private boolean flipVertical = true;
	private FloatBuffer flippedVertexBuffer;
	private FloatBuffer vertexBuffer;
    
    /**
     * The buffers are direct and in native byte order because glVertexAttribPointer reads the
     * client memory as raw floats.
     */
    public SurfaceTextureRenderer() {
        // Initialize vertex buffer
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
            	.order(ByteOrder.nativeOrder())
            	.asFloatBuffer();
        // put leaves the position at the end (20 floats), so it is moved back to 0. draw and
        // drawFlipped also reposition the buffer before each use.
        vertexBuffer.put(vertexData).position(INITIAL_INDEX);
        
        // Initialize flipped vertex buffer (mirrored quad)
        flippedVertexBuffer = ByteBuffer.allocateDirect(flippedVertexData.length * BYTES_PER_FLOAT)
            	.order(ByteOrder.nativeOrder())
            	.asFloatBuffer();
        flippedVertexBuffer.put(flippedVertexData).position(INITIAL_INDEX);

        // Set the texture matrix to identity
        Matrix.setIdentityM(textureMatrix, INITIAL_INDEX);
    }
    
    public void setRotation(int degrees) {
        this.rotationDegrees = degrees;
    }
    
    /**
     * Multiplies after rotation and translation in draw. A negative value mirrors that axis, and
     * drawFlipped itself passes -scaleX.
     */
    public void setScale(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
    }
    
    /**
     * Scales with nearest-neighbour sampling (filter false) to power-of-two sides, e.g. 300x200
     * becomes 512x256. GLES 2.0 needs power-of-two sizes for the REPEAT wrapping that initGl sets
     * on the 2D texture.
     */
    public void uploadBitmap(Bitmap bitmap) {
        // Upload to texture with power of 2 scaling
        Bitmap powerOfTwoBitmap = Bitmap.createScaledBitmap(
            bitmap, 
            nextPowerOfTwo(bitmap.getWidth()), 
            nextPowerOfTwo(bitmap.getHeight()), 
            false
        );
        
        // Fills whatever texture is bound to GL_TEXTURE_2D on the active unit, since nothing here
        // binds one. After initGl or drawFlipped that is flippedTextureId.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, powerOfTwoBitmap, 0);
        
        // Both the caller's bitmap and the scaled copy are recycled, so the caller must not use
        // its bitmap after this call.
        bitmap.recycle();
        powerOfTwoBitmap.recycle();
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public int getTextureId() {
        return oesTextureId;
    }

    /**
     * Needs the GL context on which initGl ran. getTransformMatrix reports the matrix of the
     * latest updateTexImage, so the caller should update the SurfaceTexture first.
     */
    public void draw(SurfaceTexture surfaceTexture) {
        log(LibraryListenerContainer.decodeText(""));
        surfaceTexture.getTransformMatrix(textureMatrix);
			GLES20.glClearColor(ZERO, ZERO, ZERO, ZERO);
        // Clears to fully transparent black, so areas the quad does not cover stay transparent.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        GLES20.glUseProgram(mainProgram);
			log(CaptureDispatcher.decodeString(""));
        
        	GLES20.glEnable(GLES20.GL_BLEND);
			// This is the premultiplied-alpha blend equation. It stays enabled for the flipped
			// pass too.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// The OES image is sampled from unit 0, and drawFlipped moves to unit 1 so this
			// binding is kept.
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);

        	vertexBuffer.position(INITIAL_INDEX);
        	// Each vertex is 5 floats (x, y, z, u, v), 20 bytes apart. Position is read from
        	// offset 0.
        	GLES20.glVertexAttribPointer(
                positionLocation, 
                POSITION_SIZE, 
                GLES20.GL_FLOAT, 
                false, 
                VERTEX_STRIDE, 
                vertexBuffer
        	);
        	log(LibraryListenerContainer.decodeText(""));
        	GLES20.glEnableVertexAttribArray(positionLocation);
			log(CaptureDispatcher.decodeString(""));

        	// Moving to float 3 starts the texture-coordinate attribute at byte offset 12 of each
        	// vertex.
        	vertexBuffer.position(POSITION_SIZE);
        	GLES20.glVertexAttribPointer(
            	texCoordLocation, 
            	2, 
            	GLES20.GL_FLOAT, 
            	false, 
            	VERTEX_STRIDE, 
            	vertexBuffer
        	);
			log(LibraryListenerContainer.decodeText(""));
        	GLES20.glEnableVertexAttribArray(texCoordLocation);
			log(CaptureDispatcher.decodeString(""));

        	// Calculate transformation matrix
        	Matrix.setIdentityM(transformMatrix, INITIAL_INDEX);
        	// scaleM, translateM and rotateM each post-multiply, giving M = S·T·R. A vertex is
        	// therefore rotated first, then translated, then scaled; with 90 degrees and scale
        	// (2,1), the point (1,0) becomes (0,-1).
        	Matrix.scaleM(transformMatrix, INITIAL_INDEX, scaleX, scaleY, ZERO);
        	Matrix.translateM(transformMatrix, INITIAL_INDEX, translateX, translateY, ZERO);
        	Matrix.rotateM(transformMatrix, INITIAL_INDEX, rotationDegrees, ZERO, ZERO, -ONE);

        	// Upload matrices
			GLES20.glUniformMatrix4fv(
            	transformMatrixLocation, 
            	1, 
            	false, 
            	transformMatrix, 
            	INITIAL_INDEX
			);

        	// The texture matrix corrects (u,v) for the SurfaceTexture buffer's orientation and
        	// crop. The 4-vertex strip (-1,-1),(1,-1),(-1,1),(1,1) forms two triangles that fill
        	// clip space.
        	GLES20.glUniformMatrix4fv(
            	textureMatrixLocation, 
            	1, 
            	false, 
            	textureMatrix, 
            	INITIAL_INDEX
        	);

        	// Draw the image
        	GLES20.glDrawArrays(
            	GLES20.GL_TRIANGLE_STRIP, 
            	INITIAL_INDEX, 
            	4
        	);
				log(LibraryListenerContainer.decodeText(""));
        	// Add explicit GL sync
        	GLES20.glFinish();

        // glFinish above blocks until every queued command has executed, so the main quad is
        // complete before the flipped pass or the return.
        if (flipVertical) {
            drawFlipped();
        }
    }

    /**
     * Uses flippedProgram, which has a single matrix uniform and no texture matrix. Rotation and
     * translation are therefore not applied here.
     */
    private void drawFlipped() {
        GLES20.glUseProgram(flippedProgram);
        // Unit 1 is used so that the OES binding on unit 0 is left untouched.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);  // Use a different texture unit
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flippedTextureId);

        // Bind the vertex buffer
        flippedVertexBuffer.position(INITIAL_INDEX);
        GLES20.glVertexAttribPointer(
            flippedPositionLocation, 
            POSITION_SIZE, 
            GLES20.GL_FLOAT, 
            false, 
            VERTEX_STRIDE, 
            flippedVertexBuffer
        );
        GLES20.glEnableVertexAttribArray(flippedPositionLocation);

        flippedVertexBuffer.position(POSITION_SIZE);
        GLES20.glVertexAttribPointer(
            flippedTexCoordLocation, 
            2, 
            GLES20.GL_FLOAT, 
            false, 
            VERTEX_STRIDE, 
            flippedVertexBuffer
        );
        GLES20.glEnableVertexAttribArray(flippedTexCoordLocation);

        // Apply scaling
        Matrix.setIdentityM(transformMatrix, INITIAL_INDEX);
        // Overwrites the matrix that draw already uploaded. Negating x cancels the x negation in
        // flippedVertexData, leaving only the vertical mirror.
        Matrix.scaleM(transformMatrix, INITIAL_INDEX, -scaleX, scaleY, ZERO);
        
        // Upload matrix
        GLES20.glUniformMatrix4fv(
            flippedMatrixLocation, 
            1, 
            false, 
            transformMatrix, 
            INITIAL_INDEX
        );

        // Draw flipped image
        GLES20.glDrawArrays(
            GLES20.GL_TRIANGLE_STRIP, 
            INITIAL_INDEX, 
            4
        );
    }

    /**
     * Must run once, on the thread with a current GL context, before draw or getTextureId is used.
     * Every check throws a RuntimeException, so a partly built renderer is never returned
     * silently.
     */
    public void initGl() {
        // Compile vertex and fragment shaders
        mainProgram = createProgram(
            LibraryListenerContainer.decodeText(""), 
            CaptureDispatcher.decodeString("")
        );
        
        // createProgram signals any compile or link failure with 0.
        if (mainProgram == 0) {
            throw new RuntimeException(LibraryListenerContainer.decodeText(""));
        }

        // Extract shader variable locations
        positionLocation = GLES20.glGetAttribLocation(mainProgram, CaptureDispatcher.decodeString(""));
			log(LibraryListenerContainer.decodeText(""));
			// glGetAttribLocation and glGetUniformLocation return -1 when the linked program has
			// no active variable by that name.
			if (positionLocation == -1) {
			throw new RuntimeException(CaptureDispatcher.decodeString(""));
		}

        texCoordLocation = GLES20.glGetAttribLocation(mainProgram, LibraryListenerContainer.decodeText(""));
										log(CaptureDispatcher.decodeString(""));
								if (texCoordLocation == -1) {
								throw new RuntimeException(LibraryListenerContainer.decodeText(""));
						}

        transformMatrixLocation = GLES20.glGetUniformLocation(mainProgram, CaptureDispatcher.decodeString(""));
            log(LibraryListenerContainer.decodeText(""));
            if (transformMatrixLocation == -1) {
            throw new RuntimeException(CaptureDispatcher.decodeString(""));
        }
        
        textureMatrixLocation = GLES20.glGetUniformLocation(mainProgram, LibraryListenerContainer.decodeText(""));
		log(CaptureDispatcher.decodeString(""));
		if (textureMatrixLocation == -1) {
		throw new RuntimeException(LibraryListenerContainer.decodeText(""));
	}
        
        // Initialize texture
        int[] textures = new int[1];
        // A single-element array receives the generated name and is reused for the second texture
        // below.
        GLES20.glGenTextures(1, textures, INITIAL_INDEX);
        oesTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        log(CaptureDispatcher.decodeString(""));
        // External textures have no mipmaps, so the min filter must be a non-mipmap filter such as
        // NEAREST.
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 
            GLES20.GL_TEXTURE_MIN_FILTER, 
            GLES20.GL_NEAREST
        );
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 
            GLES20.GL_TEXTURE_MAG_FILTER, 
            GLES20.GL_LINEAR
        );
        // The OES external-image extension accepts only CLAMP_TO_EDGE wrapping on this target.
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 
            GLES20.GL_TEXTURE_WRAP_S, 
            GLES20.GL_CLAMP_TO_EDGE
        );
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 
            GLES20.GL_TEXTURE_WRAP_T, 
            GLES20.GL_CLAMP_TO_EDGE
        );
        log(LibraryListenerContainer.decodeText(""));
        // Initialize flipped program
        flippedProgram = createProgram(
            CaptureDispatcher.decodeString(""), 
            LibraryListenerContainer.decodeText("")
        );
        
        if (flippedProgram == 0) {
            throw new RuntimeException(CaptureDispatcher.decodeString(""));
        }

        // Extract flipped program shader locations
        flippedPositionLocation = GLES20.glGetAttribLocation(flippedProgram, LibraryListenerContainer.decodeText(""));
											log(CaptureDispatcher.decodeString(""));
									if (flippedPositionLocation == -1) {
									throw new RuntimeException(LibraryListenerContainer.decodeText(""));
							}
        
        flippedTexCoordLocation = GLES20.glGetAttribLocation(flippedProgram, CaptureDispatcher.decodeString(""));
										log(LibraryListenerContainer.decodeText(""));
								if (flippedTexCoordLocation == -1) {
								throw new RuntimeException(CaptureDispatcher.decodeString(""));
						}
        
        flippedMatrixLocation = GLES20.glGetUniformLocation(flippedProgram, LibraryListenerContainer.decodeText(""));
		log(CaptureDispatcher.decodeString(""));
		if (flippedMatrixLocation == -1) {
		throw new RuntimeException(LibraryListenerContainer.decodeText(""));
	}
        
        // Initialize flipped texture
        GLES20.glGenTextures(1, textures, INITIAL_INDEX);
        flippedTextureId = textures[0];
        // This binding is left in place when initGl returns, so a following uploadBitmap fills
        // this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flippedTextureId);
        
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D, 
            GLES20.GL_TEXTURE_MIN_FILTER, 
            GLES20.GL_NEAREST
        );
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D, 
            GLES20.GL_TEXTURE_MAG_FILTER, 
            GLES20.GL_NEAREST
        );
        // REPEAT wrapping in GLES 2.0 requires power-of-two dimensions, and uploadBitmap supplies
        // them.
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D, 
            GLES20.GL_TEXTURE_WRAP_S, 
            GLES20.GL_REPEAT
        );
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D, 
            GLES20.GL_TEXTURE_WRAP_T, 
            GLES20.GL_REPEAT
        );
    }
    
    /**
     * Returns the shader name, or 0 after logging the info log and deleting the shader when
     * compilation fails. createProgram treats 0 as failure.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        log(CaptureDispatcher.decodeString("") + type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, INITIAL_INDEX);
        
        if (compileStatus[INITIAL_INDEX] == 0) {
            Logger.logError(LibraryListenerContainer.decodeText("") + 
                         type + CaptureDispatcher.decodeString(""));
            Logger.logError(LibraryListenerContainer.decodeText("") + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        
        return shader;
    }
    
    /**
     * Compiles the vertex shader, then the fragment shader, then links both. It returns 0 when any
     * stage fails, and initGl turns that into an exception.
     */
    private int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        if (vertexShader == 0) return 0;
        
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        if (fragmentShader == 0) return 0;
        
        int program = GLES20.glCreateProgram();
        log(CaptureDispatcher.decodeString(""));
        if (program == 0) Logger.logError(LibraryListenerContainer.decodeText(""));
        GLES20.glAttachShader(program, vertexShader);
        log(CaptureDispatcher.decodeString(""));
        GLES20.glAttachShader(program, fragmentShader);
        log(LibraryListenerContainer.decodeText(""));
        GLES20.glLinkProgram(program);
        
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, INITIAL_INDEX);
        
        // On link failure the program's info log is logged before deletion, because the log is
        // unavailable once the program is deleted.
        if (linkStatus[INITIAL_INDEX] != GLES20.GL_TRUE) {
            Logger.logError(CaptureDispatcher.decodeString(""));
            Logger.logError(GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        
        return program;
    }

    // Always doubles at least once, so the result is never below 4
    private int nextPowerOfTwo(int value) {
        // For example, 3 gives 4, 64 stops at 64, and 300 runs 4, 8, …, 256, 512 and gives 512.
        int powerOfTwo = 2;
        do {
            powerOfTwo *= 2;
        } while (powerOfTwo < value);
        return powerOfTwo;
    }

    /**
     * Every progress message in this class passes through here, and the body does nothing with it.
     */
    public void log(String message) {
    }
}
